/*
 * Compares guide history entries by creation time in descending order, so a list sorted with it
 * puts the newest entry first.
 */
package com.syvovio.health.medication;

import com.syvovio.health.db.domain.MedicationGuideHistoryData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;
import java.util.Date;

public final class HistoryDateComparator implements
        Comparator<MedicationGuideHistoryData> {

    final MedicationGuideHistory history;
    
    HistoryDateComparator(MedicationGuideHistory history) {
        this.history = history;
    }
    
    @Override
    public int compare(MedicationGuideHistoryData lhs,
            MedicationGuideHistoryData rhs) {
        if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 3056, new Class[]{MedicationGuideHistoryData.class, MedicationGuideHistoryData.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 3056, new Class[]{MedicationGuideHistoryData.class, MedicationGuideHistoryData.class}, Integer.TYPE)).intValue();
        } else {
            // The operands are swapped, rhs against lhs, which reverses natural order: with lhs at
            // 1000 and rhs at 2000, compareTo returns a positive value, so lhs sorts after rhs and
            // the later entry comes first; equal times give 0.
            Date d1 = new Date(rhs.getCreateTime());
            Date d2 = new Date(lhs.getCreateTime());
            return d1.compareTo(d2);
        }
    }
public static ChangeQuickRedirect changeQuickRedirect;
}
