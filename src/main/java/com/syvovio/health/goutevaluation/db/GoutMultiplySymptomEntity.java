/*
 * Describes one comorbidity entry and defines its identity when it is held in collections.
 */
package com.syvovio.health.goutevaluation.db;

import java.io.Serializable;

/**
 * A comorbidity of gout: a disease type from the server list (id, name) or a chosen one
 * (diseaseId, diseaseName, year). Two entries are the same disease when their names match.
 */
public class GoutMultiplySymptomEntity implements Serializable {

    private int id;
    private String name;
    private int infoId;
    private int diseaseId;
    private String diseaseName;
    private int year;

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

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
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

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Only diseaseName decides equality; id, name, infoId, diseaseId and year are ignored. For
     * example, two entries with diseaseName "gout" and years 2010 and 2015 are equal, so a Set
     * keeps one of them and List.contains finds either. Two entries whose diseaseName is null are
     * also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses and rejects null, so equals(null) returns false.
        if (!(o instanceof GoutMultiplySymptomEntity)) {
            return false;
        }
        String other = ((GoutMultiplySymptomEntity) o).diseaseName;
        return diseaseName == null ? other == null : diseaseName.equals(other);
    }

    /**
     * Hashes the same single field that equals uses, so equal entries land in the same HashSet or
     * HashMap bucket; a null name hashes to 0.
     */
    @Override
    public int hashCode() {
        return diseaseName == null ? 0 : diseaseName.hashCode();
    }

    @Override
    public String toString() {
        return "GoutMultiplySymptomEntity{diseaseId=" + diseaseId + ", diseaseName='" + diseaseName + "', year=" + year + '}';
    }
}
