/*
 * Serializable bean for step four of an evaluation: an integer painScore, a float questionScore, a
 * questionDes string and a list of GoutQuesItem. Nothing here computes the scores; they are stored
 * as set.
 */
package com.syvovio.health.goutevaluation.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class GoutEvaStepFourEntity implements Serializable {

    /**
     * 疼痛得分
     */
    private int painScore;
    /**
     * 问卷得分
     */
    private float questionScore;
    /**
     * 提交表单项说明
     */
    private String questionDes;
    /**
     * 痛风问卷问题选项
     */
    private List<GoutQuesItem> itemList;

    public int getPainScore() {
        return painScore;
    }

    public void setPainScore(int painScore) {
        this.painScore = painScore;
    }

    public float getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(float questionScore) {
        this.questionScore = questionScore;
    }

    public String getQuestionDes() {
        return questionDes;
    }

    public void setQuestionDes(String questionDes) {
        this.questionDes = questionDes;
    }

    public List<GoutQuesItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<GoutQuesItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public String toString() {
        // When PatchProxy reports a patch for this method, the patch's string is returned instead
        // of the one built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2264, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2264, new Class[0], String.class);
        }
        // questionScore prints as a float, so 7 shows as 7.0, and itemList prints through its
        // elements' toString, or as null if unset.
        return "GoutEvaStepFourEntity{" +
                "painScore=" + painScore +
                ", questionScore=" + questionScore +
                ", questionDes='" + questionDes + '\'' +
                ", itemList=" + itemList +
                '}';
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
