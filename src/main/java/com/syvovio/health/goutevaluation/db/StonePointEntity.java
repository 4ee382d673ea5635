/*
 * Pairs a position id with a selected flag, as one element of GoutEvaluationRecord.stoneList.
 */
package com.syvovio.health.goutevaluation.db;

import java.io.Serializable;

/**
 * One tophus (stone) position on the body, hands or feet pictures; selected marks the chosen ones.
 */
public class StonePointEntity implements Serializable {

    private int id;
    /**
     * A boolean, unlike the int flags of GoutOption and MedicationReactionEntity; it is false
     * until set.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "StonePointEntity{id=" + id + ", selected=" + selected + '}';
    }
}
