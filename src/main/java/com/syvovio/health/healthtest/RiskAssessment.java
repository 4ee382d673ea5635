/*
 * Carries one health-risk result as a serializable pair of strings, a level and a suggestion, each
 * with a plain getter and setter and null until set.
 */
package com.syvovio.health.healthtest;

import java.io.Serializable;

/**
 * 名称: RiskAssessment.java
 * 描述: 健康风险
 */
public class RiskAssessment implements Serializable {

    private String level;
    private String suggest;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

}
