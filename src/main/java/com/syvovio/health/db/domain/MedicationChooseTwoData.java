/*
 * IdNameItem that adds an integer typeId, which is 0 until set.
 */
package com.syvovio.health.db.domain;

import com.syvovio.health.medication.IdNameItem;

public class MedicationChooseTwoData extends IdNameItem
{
    private int typeId;

    
    public int getTypeId()
    {
        return typeId;
    }

    
    public void setTypeId(int value)
    {
        this.typeId = value;
    }

}
