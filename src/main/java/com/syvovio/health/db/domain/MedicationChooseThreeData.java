/*
 * IdNameItem that adds an integer sciId, a unit string and a dose. The dose is a boxed Double, so
 * it can be null, while sciId is 0 until set.
 */
package com.syvovio.health.db.domain;

import com.syvovio.health.medication.IdNameItem;

public class MedicationChooseThreeData extends IdNameItem
{
    private int sciId;

    private String unit;

    private Double dose;

    
    public int getSciID()
    {
        return sciId;
    }

    
    public void setSciID(int value)
    {
        this.sciId = value;
    }

    public String getUnit()
    {
        return unit;
    }
    
    public void setUnit(String unit)
    {
        this.unit = unit;
    }
    
    /**
     * May return null; unboxing the result into a double then throws NullPointerException.
     */
    public Double getDose()
    {
        return dose;
    }
    
    public void setDose(Double dose)
    {
        this.dose = dose;
    }
}
