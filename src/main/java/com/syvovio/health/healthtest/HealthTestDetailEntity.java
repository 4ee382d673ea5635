/*
 * Serializable data bean for one tab of the detail page. The activity parses the reply's data
 * array into these, uses topicName as the tab label, and hands the list to ScaleResultFragment.
 */
package com.syvovio.health.healthtest;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用于展示用户体验测试详情页面的数据bean
 */
public class HealthTestDetailEntity implements Serializable {
    /**
     * Per-question rows of topic, answer and score.
     */
    private ArrayList<HealthTestDetailUttds> uttds;

    private int id;
    private String topicName;
    private String standard;

    public ArrayList<HealthTestDetailUttds> getUttds() {
        return uttds;
    }

    public void setUttds(ArrayList<HealthTestDetailUttds> uttds) {
        this.uttds = uttds;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }
}
