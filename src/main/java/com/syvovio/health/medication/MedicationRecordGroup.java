/*
 * Holds a group of medication records for one user: a group-day string, a user id and a list of
 * MedicationRecord entries, read and written through plain getters and setters. setRecords keeps
 * the caller's list reference itself, so later changes to that list show through getRecords.
 */
package com.syvovio.health.medication;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 用药记录
 */
public class MedicationRecordGroup {
    /**
     * Static and null unless assigned elsewhere; each PatchProxy check in this class passes it, so
     * a redirect stored here can take over a method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String groupDay;
    private int userId;
    private List<MedicationRecord> records;

    public String getGroupDay() {
        return groupDay;
    }

    public void setGroupDay(String groupDay) {
        this.groupDay = groupDay;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<MedicationRecord> getRecords() {
        return records;
    }

    public void setRecords(List<MedicationRecord> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        // If PatchProxy reports that the redirect handles this method, the string it returns is
        // used; otherwise the three fields are joined below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3148, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3148, new Class[0], String.class);
        } else {
            return "MedicationRecordList{" +
                    "groupDay='" + groupDay + '\'' +
                    ", userId=" + userId +
                    ", records=" + records +
                    '}';
        }
    }
}
