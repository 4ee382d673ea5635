/*
 * Holds the list-level fields of one ware as a serializable bean of plain getters and setters with
 * no checks. id starts at -1 instead of 0, and isMedicBag reads the int medicBagFlag as a boolean.
 * WareDetail overrides the quantity, consume score, consume charge and category name accessors, so
 * on a WareDetail those four fields here are bypassed by accessor calls.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

public class WareSummary implements Serializable {
    /**
     * Starts at -1, so an instance whose id was never set reads -1 rather than the int default 0.
     */
    private int id = -1;
    private String name;
    private float price;
    private String imageDefault;
    private int quantity;
    private long createTime;
    private int categoryId;
    private int medicBagFlag;
    private int durable;
    private int saleCount;
    private String categoryName;
    private int brandId;
    private String brandName;
    private String hospitalName;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Overridden in WareDetail to use consumeScore2; on such an object the consumeScore field
     * below is not read through this getter.
     */
    public int getConsumeScore() {
        return consumeScore;
    }

    public void setConsumeScore(int consumeScore) {
        this.consumeScore = consumeScore;
    }

    public float getConsumeCharge() {
        return consumeCharge;
    }

    public void setConsumeCharge(float consumeCharge) {
        this.consumeCharge = consumeCharge;
    }

    private int consumeScore;
    private float consumeCharge;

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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getImageDefault() {
        return imageDefault;
    }

    public void setImageDefault(String imageDefault) {
        this.imageDefault = imageDefault;
    }

    /**
     * WareDetail overrides this pair to use its own quantity2.
     */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getMedicBagFlag() {
        return medicBagFlag;
    }

    /**
     * True only when medicBagFlag is exactly 1; 0, 2 or -1 all give false, while getMedicBagFlag
     * still returns the raw value.
     */
    public boolean isMedicBag() {
        return medicBagFlag == 1;
    }

    public void setMedicBagFlag(int medicBagFlag) {
        this.medicBagFlag = medicBagFlag;
    }

    public int getDurable() {
        return durable;
    }

    public void setDurable(int durable) {
        this.durable = durable;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    /**
     * Overridden in WareDetail, which keeps the name in categoryName2 instead of here.
     */
    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

}
