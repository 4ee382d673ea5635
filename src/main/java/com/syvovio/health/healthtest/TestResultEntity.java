/*
 * Serializable holder for a finished self-test result, passed whole to TestScoreActivity as the
 * EXTRA_TESTRUSULT_INFO intent extra. That activity shows the total, the tips and the risk level,
 * and treats a nextTestTopicId of 0 as the last scale.
 */
package com.syvovio.health.healthtest;

import java.io.Serializable;

/**
 * 自测完成的结果实体.
 */
public class TestResultEntity implements Serializable {

    private int userTestTopicId;
    /**
     * 0 means no further scale follows; any other value is passed to CurrentTestActivity as
     * topicId.
     */
    private int nextTestTopicId;
    private int total;
    private String tips;
    /**
     * Its level string is matched against red, yellow and green to pick the result icon.
     */
    private RiskAssessment riskAssessment;

    public int getUserTestTopicId() {
        return userTestTopicId;
    }

    public void setUserTestTopicId(int userTestTopicId) {
        this.userTestTopicId = userTestTopicId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNextTestTopicId() {
        return nextTestTopicId;
    }

    public void setNextTestTopicId(int nextTestTopicId) {
        this.nextTestTopicId = nextTestTopicId;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public RiskAssessment getRiskAssessment() {
        return riskAssessment;
    }

    public void setRiskAssessment(RiskAssessment riskAssessment) {
        this.riskAssessment = riskAssessment;
    }
}
