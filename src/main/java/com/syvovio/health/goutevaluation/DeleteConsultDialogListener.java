/*
 * Confirm handler for deleting the record held by the edit screen: on click it asks the screen's
 * revisitRequest to delete by that record's id. The which argument is not checked, so any button
 * given this listener triggers the delete.
 */
package com.syvovio.health.goutevaluation;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DeleteConsultDialogListener implements DialogInterface.OnClickListener {

    final FutherConsultEditActivity activity;

    DeleteConsultDialogListener(FutherConsultEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2338, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2338, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // With no record loaded there is nothing to delete, and the click does nothing.
            if (activity.consultEntity != null) {
                activity.revisitRequest.deleteRevisit(activity.consultEntity.getId());
            }
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
