/*
 * Describes one lab value with its display title, entered value, unit and required flag;
 * GoutScaleValue builds on it to add children.
 */
package com.syvovio.health.goutevaluation.db;

import java.io.Serializable;

/**
 * One lab value of the monthly assessment (step two); code names the value (ssy, szy, ns, xt, jg,
 * zdgc, nsd, gysz).
 */
public class GoutScaleValueDetail implements Serializable {

    private int id;
    private String title;
    /**
     * Kept as a String, so a blank or non-numeric entry is stored exactly as typed; no parsing
     * happens here.
     */
    private String value;
    private String unit;
    private String code;
    private boolean isRequird;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isRequird() {
        return isRequird;
    }

    /**
     * Named setIsRequird, so any code that binds by setter name must use this exact spelling.
     */
    public void setIsRequird(boolean isRequird) {
        this.isRequird = isRequird;
    }

    @Override
    public String toString() {
        // getClass() gives the runtime type, so a GoutScaleValue prints under its own name; title,
        // unit and kidList are left out.
        return getClass().getSimpleName() + "{id=" + id + ", code='" + code + "', value='" + value + "'}";
    }
}
