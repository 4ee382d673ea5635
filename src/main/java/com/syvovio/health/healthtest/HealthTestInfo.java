/*
 * Holds one health test's questions as a list of HealthTestContent entries, together with its
 * explanatory tips text, through plain getters and setters.
 */
package com.syvovio.health.healthtest;

import java.util.ArrayList;

/**
 * 健康测试的题目及提示信息
 */
public class HealthTestInfo {
    //当前健康测试的所有题目
    private ArrayList<HealthTestContent> details;
    //测试的解释信息
    private String tips;

    public ArrayList<HealthTestContent> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<HealthTestContent> details) {
        this.details = details;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
