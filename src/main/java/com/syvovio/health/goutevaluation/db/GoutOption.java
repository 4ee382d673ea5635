/*
 * Holds one selectable answer and the score it contributes; it is serializable so it can travel
 * inside GoutQuesItem and GoutEvaluationRecord.
 */
package com.syvovio.health.goutevaluation.db;

import java.io.Serializable;

/**
 * One answer of a HAQ question; selected is 1 when chosen.
 */
public class GoutOption implements Serializable {

    private int id;
    private String name;
    /**
     * A float, so fractional scores such as 0.5 are kept.
     */
    private float score;
    /**
     * Stored as an int, unlike the boolean StonePointEntity.selected; it is 0 when never set.
     */
    private int selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "GoutOption{id=" + id + ", name='" + name + "', score=" + score + ", selected=" + selected + '}';
    }
}
