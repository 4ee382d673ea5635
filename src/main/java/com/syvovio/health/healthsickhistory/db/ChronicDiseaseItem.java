/*
 * Holds one tickable chronic disease for a selection list: its id and name, whether the user has
 * ticked it, and the id of the user's matching record. It is Serializable, so a whole list can be
 * passed on with its tick state intact.
 */
package com.syvovio.health.healthsickhistory.db;

import java.io.Serializable;

/**
 * A chronic disease the user can tick. recordId is the user's record of it, set on this side
 * once the user's list is known.
 */
public class ChronicDiseaseItem implements Serializable {

    private int id;
    private String name;
    private boolean selected;
    /**
     * Stays 0 until setRecordId is called, so 0 cannot be told apart from an unset value.
     */
    private int recordId;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    @Override
    public String toString() {
        // Prints every field, including the tick state and record id, for logging.
        return "ChronicDiseaseItem{id=" + id + ", name='" + name + "', selected=" + selected + ", recordId=" + recordId + '}';
    }
}
