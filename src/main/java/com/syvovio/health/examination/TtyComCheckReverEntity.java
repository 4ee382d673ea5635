/*
 * Serializable bean for a group examination booking request, holding company details, budget, head
 * counts, an age description, hospital id, contact, date, requirements and a list of ComPackage
 * entries. It only stores values through getters and setters and does no validation.
 */
package com.syvovio.health.examination;

import java.io.Serializable;
import java.util.List;

/**
 * 团体预约体检申请  实体类
 */
public class TtyComCheckReverEntity implements Serializable{

    private Integer userId;
    private String companyName;
    private String budget;
    private String companyType;
    /**
     * Integer here, whereas TtyBodyCheckReverPerson holds the same counts as Strings; a null count
     * stays null.
     */
    private Integer maleCount;
    private Integer femaleCount;
    private String ages;
    /**
     * Identifies the hospital by id, while TtyBodyCheckReverPerson carries a hospital name
     * instead.
     */
    private Integer hospitalId;
    private String reserName;
    private String reserMobile;
    /**
     * Kept as text, so its date format is whatever the caller writes.
     */
    private String reserDate;
    private String requires;

    /**
     * The getter returns and the setter stores this same list reference; nothing copies it.
     */
    private List<ComPackage> wareList;

    public List<ComPackage> getWareList() {
        return wareList;
    }

    public void setWareList(List<ComPackage> wareList) {
        this.wareList = wareList;
    }

    public Integer getUserId() {
        return userId;
    }
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * The budget accessors use the spelling getBudegt and setBudegt, matching
     * TtyBodyCheckReverPerson, so bean-based mapping between the two lines up.
     */
    public String getBudegt() {
        return budget;
    }

    public void setBudegt(String budegt) {
        this.budget = budegt;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public Integer getFemaleCount() {
        return femaleCount;
    }

    public void setFemaleCount(Integer femaleCount) {
        this.femaleCount = femaleCount;
    }

    public Integer getMaleCount() {
        return maleCount;
    }

    public void setMaleCount(Integer maleCount) {
        this.maleCount = maleCount;
    }

    public String getAges() {
        return ages;
    }

    public void setAges(String ages) {
        this.ages = ages;
    }

    public Integer getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(Integer hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getReserName() {
        return reserName;
    }

    public void setReserName(String reserName) {
        this.reserName = reserName;
    }

    public String getReserMobile() {
        return reserMobile;
    }

    public void setReserMobile(String reserMobile) {
        this.reserMobile = reserMobile;
    }

    public String getReserDate() {
        return reserDate;
    }

    public void setReserDate(String reserDate) {
        this.reserDate = reserDate;
    }

    public String getRequires() {
        return requires;
    }

    public void setRequires(String requires) {
        this.requires = requires;
    }
}
