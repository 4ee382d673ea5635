/*
 * Handles a delete from the medication list in AddMedicationRecordActivity. It removes the entry
 * at the given index from the activity's medications list, pushes the list back to the activity's
 * adapter and shows the empty view only when nothing is left.
 */
package com.syvovio.health.medication;

import android.view.View;

import com.syvovio.health.adapter.MedicationAdapter.OnDeleteItemListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecordDeleteListener implements OnDeleteItemListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final AddMedicationRecordActivity activity;

    RecordDeleteListener(AddMedicationRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void deleteItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 2974, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 2974, new Class[]{int.class}, Void.TYPE);
        } else {
            // Removes by index, because position is an int. An index outside the list throws
            // IndexOutOfBoundsException before the adapter is touched.
            activity.medications.remove(position);
            activity.adapter.setData(activity.medications);

            // Size 0 shows the empty view; any remaining entry hides it.
            if (activity.medications.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
            }
        }
    }
}
