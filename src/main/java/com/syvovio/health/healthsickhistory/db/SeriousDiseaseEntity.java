/*
 * Carries one serious medical history record between the screens and the server: the place,
 * department and doctor of the check, its date, a free-text description and its photos. Photos
 * come in two shapes, plain strings in images and ImageEntry objects in imgJson. Nothing here
 * copies one list into the other, so callers fill whichever side they need.
 */
package com.syvovio.health.healthsickhistory.db;

import java.io.Serializable;
import java.util.List;

/**
 * A serious (significant) medical history record. The server sends the photos as URLs in
 * images; a save sends them as imgJson entries.
 */
public class SeriousDiseaseEntity implements Serializable {

    /**
     * The record's id; it stays 0 when the entity was built locally and never set.
     */
    private int id;
    private String diseaseName;
    private String hospital;
    private String depement;
    private String doctor;
    /**
     * Stored as a raw long, with no conversion done here.
     */
    private long checkDate;
    private String description;
    private List<String> images;
    /**
     * Null until set; each entry wraps one image value rather than holding a bare string.
     */
    private List<ImageEntry> imgJson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepement() {
        return depement;
    }

    public void setDepement(String depement) {
        this.depement = depement;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public long getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(long checkDate) {
        this.checkDate = checkDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<ImageEntry> getImgJson() {
        return imgJson;
    }

    public void setImgJson(List<ImageEntry> imgJson) {
        this.imgJson = imgJson;
    }

    /**
     * Wraps a single image string, so each photo in imgJson is an object with one image field
     * instead of a bare string.
     */
    public static class ImageEntry implements Serializable {

        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
