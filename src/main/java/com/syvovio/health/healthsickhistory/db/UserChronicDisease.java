/*
 * Holds one chronic disease the user has: the record's own id, the disease by id and name, and how
 * long the user has had it, in years.
 */
package com.syvovio.health.healthsickhistory.db;

import java.io.Serializable;

/**
 * A chronic disease record of the user: which disease and for how many years.
 */
public class UserChronicDisease implements Serializable {

    private int id;
    private int diseaseId;
    private String diseaseName;
    /**
     * A float, so part years such as 0.5 can be stored.
     */
    private float diseaseYear;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(int diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public float getDiseaseYear() {
        return diseaseYear;
    }

    public void setDiseaseYear(float diseaseYear) {
        this.diseaseYear = diseaseYear;
    }
}
