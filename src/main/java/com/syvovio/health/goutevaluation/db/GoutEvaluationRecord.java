/*
 * Carries a whole saved assessment in one serializable object, so the detail page can read the
 * answers of every step from a single record. It only stores and returns values: nothing is
 * checked or derived, and stoneNum is not computed from stoneList.
 */
package com.syvovio.health.goutevaluation.db;

import com.syvovio.health.db.domain.MedicationPlan;

import java.io.Serializable;
import java.util.List;

/**
 * One saved monthly assessment as the detail page reads it: the answers of all four steps in one
 * object.
 */
public class GoutEvaluationRecord implements Serializable {

    /**
     * Plain ints default to 0, so a count that was never set reads as zero rather than as missing.
     */
    private int happenNum;
    private int stoneNum;
    /**
     * The list getters return the stored reference itself, so edits through a returned list change
     * this record; lists that were never set are null, not empty.
     */
    private List<StonePointEntity> stoneList;
    private List<GoutScaleValue> valueList;
    private List<MedicationPlan.Details> drugList;
    private List<MedicationReactionEntity> reactionList;
    private int painScore;
    /**
     * A float, unlike the int painScore, so fractional scores such as 1.5 are kept.
     */
    private float questionScore;
    /**
     * The HAQ questions of step four with their options; the selected field of each GoutOption
     * tells which answer was chosen.
     */
    private List<GoutQuesItem> itemList;

    public int getHappenNum() {
        return happenNum;
    }

    public void setHappenNum(int happenNum) {
        this.happenNum = happenNum;
    }

    public int getStoneNum() {
        return stoneNum;
    }

    public void setStoneNum(int stoneNum) {
        this.stoneNum = stoneNum;
    }

    public List<StonePointEntity> getStoneList() {
        return stoneList;
    }

    public void setStoneList(List<StonePointEntity> stoneList) {
        this.stoneList = stoneList;
    }

    public List<GoutScaleValue> getValueList() {
        return valueList;
    }

    public void setValueList(List<GoutScaleValue> valueList) {
        this.valueList = valueList;
    }

    public List<MedicationPlan.Details> getDrugList() {
        return drugList;
    }

    public void setDrugList(List<MedicationPlan.Details> drugList) {
        this.drugList = drugList;
    }

    public List<MedicationReactionEntity> getReactionList() {
        return reactionList;
    }

    public void setReactionList(List<MedicationReactionEntity> reactionList) {
        this.reactionList = reactionList;
    }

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

    public List<GoutQuesItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<GoutQuesItem> itemList) {
        this.itemList = itemList;
    }
}
