/*
 * IdNameItem that also carries a list of MedicationChooseTwoData entries. The list is kept by
 * reference exactly as passed to setTwoList, and is null until set.
 */
package com.syvovio.health.db.domain;

import com.syvovio.health.medication.IdNameItem;

import java.util.List;

public class MedicationChooseOneData extends IdNameItem
{

    private List<MedicationChooseTwoData> twoList;
    
    public List<MedicationChooseTwoData> getTwoList()
    {
        return twoList;
    }

    
    public void setTwoList(List<MedicationChooseTwoData> twoList)
    {
        this.twoList = twoList;
    }
    


}
