/*
 * Serializable holder for one answer option: its letter, text and an int type.
 */
package com.syvovio.health.healthtest;

import java.io.Serializable;

public class HealthTestAnswers implements Serializable{
    /**
     * This letter is what CurrentTestActivity.submitAnswers sends for each chosen option, joined
     * with ";" when several are picked.
     */
    private String letter;
    private String answer;
    private int type;
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getLetter() {
        return letter;
    }
    public void setLetter(String letter) {
        this.letter = letter;
    }
    public String getAnswer() {
        return answer;
    }
    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
