/*
 * Serializable bean of four strings: date1, date2, doctor and recommed, all held as text with no
 * parsing or checks. It has no toString, so printing it shows only the default class-and-hash
 * form.
 */
package com.syvovio.health.goutevaluation.db;

import java.io.Serializable;

public class GoutEvaMouthEntity implements Serializable {

    private String date1;
    private String date2;
    private String doctor;
    private String recommed;

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getRecommed() {
        return recommed;
    }

    public void setRecommed(String recommed) {
        this.recommed = recommed;
    }
}
