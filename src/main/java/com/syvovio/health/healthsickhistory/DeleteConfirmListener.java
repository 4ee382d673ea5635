/*
 * Dialog button handler that asks the owning activity to delete the disease record and then closes
 * the dialog. The button index is not checked, so every button this listener is attached to
 * triggers the deletion.
 */
package com.syvovio.health.healthsickhistory;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SeriousMedicalHistoryActivity activity;

    DeleteConfirmListener(SeriousMedicalHistoryActivity seriousMedicalHistoryActivity) {
        this.activity = seriousMedicalHistoryActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // When a patch redirect is set and accepts this method, the call is forwarded with the
        // same arguments and the default body below is skipped.
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2642, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2642, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Deletion runs first, so the dialog stays open until deleteDisease returns.
        this.activity.deleteDisease();
        dialogInterface.dismiss();
    }
}
