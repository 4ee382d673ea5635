/*
 * Closes the dialog it is attached to when its button is pressed. Dismissing is its only effect,
 * so cancelling leaves the state of the activity as it was.
 */
package com.syvovio.health.healthsickhistory;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Negative action for a dialog: closes it without touching the activity.
 */
public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SeriousMedicalHistoryActivity activity;

    DeleteCancelListener(SeriousMedicalHistoryActivity seriousMedicalHistoryActivity) {
        this.activity = seriousMedicalHistoryActivity;
    }

    /**
     * The which argument i is ignored, so the same listener works for any button it is attached
     * to.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Robust index 2643 selects this method for patching; the arguments are boxed to match the
        // Class array.
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2643, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2643, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Skipped when a patch for this method is installed; the patch then decides whether
            // the dialog closes.
            dialogInterface.dismiss();
        }
    }
}
