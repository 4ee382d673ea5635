/*
 * Runs when the user confirms switching hospital in the dialog raised by HospitalSpinnerListener.
 * It empties the package list and refreshes the adapter. It then applies the chosen hospital to
 * hospitalView, the reservation entity and the package adapter.
 */
package com.syvovio.health.examination;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HospitalChangeConfirmListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The hospital entry picked in the spinner, captured when the dialog was created.
     */
    final ExaminationSpinnerEntity item;
    final HospitalSpinnerListener outer;

    HospitalChangeConfirmListener(HospitalSpinnerListener outer, ExaminationSpinnerEntity item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Patch dispatch, index 1473.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1473, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1473, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Packages are cleared before the new id is set, so none chosen under the previous
        // hospital remain with it.
        this.outer.activity.packageAdapter.getData().clear();
        this.outer.activity.packageAdapter.notifyDataSetChanged();
        this.outer.activity.hospitalView.setText(this.item.toDescription());
        this.outer.activity.reverEntity.setHospitalId(this.item.getId());
        // The adapter's id is what HospitalSpinnerListener compares against on the next selection.
        this.outer.activity.packageAdapter.setHospitalId(this.item.getId());
    }
}
