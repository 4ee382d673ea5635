/*
 * Carries one reaction choice of step three, with an int selected flag, as an element of
 * GoutEvaluationRecord.reactionList.
 */
package com.syvovio.health.goutevaluation.db;

import java.io.Serializable;

/**
 * An adverse drug reaction of step three; selected is 1 when the user has it.
 */
public class MedicationReactionEntity implements Serializable {

    private int id;
    private String name;
    /**
     * An int, not a boolean; an entry that was never set holds 0.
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

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Prints all three fields, so a logged reaction list shows each choice.
        return "MedicationReactionEntity{id=" + id + ", name='" + name + "', selected=" + selected + '}';
    }
}
