/*
 * Holds a short summary of one package as it relates to a person, with hospital name, prices,
 * counts and image. Unlike ExOrganazationData.ExPkgData, it keeps prices as strings and has no
 * PatchProxy hook or toString, so every member is a plain accessor.
 */
package com.syvovio.health.examination.db;

import java.io.Serializable;

public class ExPersonalPkgSketchEntity implements Serializable {

    private int id;
    private String name;
    private String hospitalName;
    /**
     * Price and oldPrice are strings, so no numeric comparison or formatting is done here; they
     * read back as null when never set.
     */
    private String price;
    private String oldPrice;
    /**
     * Both counts are primitive ints and read back as 0 when never set, so an unset count looks
     * like a real zero.
     */
    private int reserveCount;
    private int saleCount;
    private String imageDefault;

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

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public String getImageDefault() {
        return imageDefault;
    }

    public void setImageDefault(String imageDefault) {
        this.imageDefault = imageDefault;
    }
}
