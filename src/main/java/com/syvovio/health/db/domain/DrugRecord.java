/*
 * Holds one drug entry: an int id, a double dose and a name, all set and read without checks.
 * Unlike the other records here, it does not implement Serializable.
 */
package com.syvovio.health.db.domain;

/**
 * 用药记录
 *
 */
public class DrugRecord {
    private int drugId;
    private double drugDose;
    private String drugName;

    public int getDrugId() {
        return drugId;
    }

    public void setDrugId(int drugId) {
        this.drugId = drugId;
    }

    public double getDrugDose() {
        return drugDose;
    }

    public void setDrugDose(double drugDose) {
        this.drugDose = drugDose;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }
}
