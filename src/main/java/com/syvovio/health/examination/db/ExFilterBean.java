/*
 * Serializable holder for one sort or filter choice, kept as an id, a type name, a sort name and a
 * weight, all stored as set. Nothing in this class orders choices by weight or checks the id; it
 * only stores them.
 */
package com.syvovio.health.examination.db;

import java.io.Serializable;

/**
 * One sort or filter choice from bodycheck/sort_rull_list.
 */
public class ExFilterBean implements Serializable {

    private int id;
    private String typeName;
    private String sortName;
    private int weight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
