/*
 * Serializable row for one answered question: the question text, the chosen answer and its score,
 * held in HealthTestDetailEntity.uttds.
 */
package com.syvovio.health.healthtest;

import java.io.Serializable;

/**
 * 用于展示用户体验测试详情页面的Item
 */
public class HealthTestDetailUttds implements Serializable {
    private String topic;
    private String answer;
    /**
     * Whole-number score; 0 when the field is never set.
     */
    private int score;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
