/*
 * Dialog button handler for the emergency contact editor. It runs validateInput on the edit
 * activity and then dismisses the dialog, unless a runtime patch handles the click.
 */
package com.syvovio.health;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * emergency contact confirm listener.
 */
public final class EmergencyContactConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1409, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1409, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Validation runs while the dialog is still showing, and the dialog is then closed
            // whatever validateInput did.
            activity.validateInput();
            dialog.dismiss();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor
     *
     * @param editActivity emergency contact edit activity
     */
    EmergencyContactConfirmListener(final EmergencyContactEditActivity editActivity) {
        super();
        activity = editActivity;
    }

    /**
     * activity.
     */
    final EmergencyContactEditActivity activity;
}
