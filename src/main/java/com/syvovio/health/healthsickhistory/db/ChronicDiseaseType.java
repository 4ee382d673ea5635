/*
 * Pairs a group name with its list of ChronicDiseaseItem entries, giving a two-level structure of
 * groups and their diseases.
 */
package com.syvovio.health.healthsickhistory.db;

import java.io.Serializable;
import java.util.List;

/**
 * A group of chronic diseases (for example the diseases of one body system).
 */
public class ChronicDiseaseType implements Serializable {

    private String name;
    /**
     * Null until setChildrenList is called; the getter returns the stored list itself, so changes
     * made through it change this group.
     */
    private List<ChronicDiseaseItem> childrenList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChronicDiseaseItem> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<ChronicDiseaseItem> childrenList) {
        this.childrenList = childrenList;
    }
}
