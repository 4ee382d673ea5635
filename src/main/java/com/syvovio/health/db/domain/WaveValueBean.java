/*
 * Pairs a date, kept as an unparsed string, with a float number; both are plain get/set fields.
 */
package com.syvovio.health.db.domain;

public class WaveValueBean {
    private String date;
    private float num;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }
}
