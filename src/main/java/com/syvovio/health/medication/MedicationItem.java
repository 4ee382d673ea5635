/*
 * Holds one drug entry of a medication guide: record id, guide id, drug id, name, dose and unit.
 * It is a Serializable bean with plain accessors, except that dose and unit read back as an empty
 * string when unset.
 */
package com.syvovio.health.medication;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Description:用药指南 药物信息
 */
public class MedicationItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    //药物记录id
    private int id;

    //指南id
    private int planId;

    //药物id
    private int drugId;

    //药物名称
    private String drugName;

    //剂量
    private String drugDose;

    //剂量单位
    private String unit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getDrugId() {
        return drugId;
    }

    public void setDrugId(int drugId) {
        this.drugId = drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugDose() {
        // Never returns null: a null dose reads as "", so callers can format or compare it without
        // a null check.
        return drugDose == null ? "" : drugDose;
    }

    public void setDrugDose(String drugDose) {
        this.drugDose = drugDose;
    }

    public String getUnit() {
        // Same null-to-empty rule as getDrugDose, applied to the unit.
        return unit == null ? "" : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset dose or unit appears as null here, although the
        // getters return "". When PatchProxy reports a replacement, its result is returned
        // instead.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3074, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3074, new Class[0], String.class) : "MedicationItem{id=" + id + ", planId=" + planId + ", drugId=" + drugId + ", drugName=\'" + drugName + "\', drugDose=\'" + drugDose + "\', unit=\'" + unit + "\'}";
    }
}
