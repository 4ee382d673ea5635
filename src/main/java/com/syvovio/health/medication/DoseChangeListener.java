/*
 * Copies a dose edited in a MedicationAdapter row back into the record activity's medications
 * list, so the list the activity holds matches what the user typed.
 */
package com.syvovio.health.medication;

import com.syvovio.health.adapter.MedicationAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DoseChangeListener implements
        MedicationAdapter.OnEditTextChangeListener {

    final AddMedicationRecordActivity activity;

    DoseChangeListener(AddMedicationRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void editTextChange(Double doseCount, int p) {
        if (PatchProxy.isSupport(new Object[]{doseCount, new Integer(p)}, this, changeQuickRedirect, false, 2975, new Class[]{Double.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{doseCount, new Integer(p)}, this, changeQuickRedirect, false, 2975, new Class[]{Double.class, Integer.TYPE}, Void.TYPE);
        } else {
            // p is the row position and must be a valid index into medications, or get throws; the
            // Double may be null and is passed on as given.
            activity.medications.get(p).setDose(doseCount);
        }
    }public static ChangeQuickRedirect changeQuickRedirect;
}
