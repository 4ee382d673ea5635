/*
 * Serializable data holder for one signing household: its id, its members, the full set of labels
 * available to it, the application year and an address. It has only getters and setters, with no
 * checks or copies.
 */
package com.syvovio.health.familydoctor;

import java.io.Serializable;
import java.util.List;

public class SignHome implements Serializable {

    private int id;

    private List<SignMmber> members;
    /**
     * The full set of labels offered for the household, kept apart from each member's own chosen
     * labels.
     */
    private List<Tag> allLabels;
    /**
     * Plain int with no range check; reads 0 until set.
     */
    private int applyYear;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<SignMmber> getMembers() {
        return members;
    }

    public void setMembers(List<SignMmber> members) {
        this.members = members;
    }

    public List<Tag> getAllLabels() {
        return allLabels;
    }

    public void setAllLabels(List<Tag> allLabels) {
        this.allLabels = allLabels;
    }

    public int getApplyYear() {
        return applyYear;
    }

    public void setApplyYear(int applyYear) {
        this.applyYear = applyYear;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
