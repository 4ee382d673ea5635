/*
 * Deletes one medication plan entry when its delete view is tapped. The tapped view carries the
 * entry as its tag, the entry is removed from the schedule activity's shared details list, and the
 * activity is then asked to refresh its drug list from that list.
 */
package com.syvovio.health.medication;

import android.view.View;

import com.syvovio.health.db.domain.MedicationPlan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DeletePlanClickListener implements View.OnClickListener {

    final AddMedicationScheduleActivity activity;

    DeletePlanClickListener(AddMedicationScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2988, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2988, new Class[]{View.class}, Void.TYPE);
        } else {
            // The view's tag must be a MedicationPlan.Details; a tag of any other type throws
            // ClassCastException here.
            MedicationPlan.Details details = (MedicationPlan.Details) v.getTag();
            activity.details.remove(details);
            activity.refreshDrugList();
        }
    }public static ChangeQuickRedirect changeQuickRedirect;
}
