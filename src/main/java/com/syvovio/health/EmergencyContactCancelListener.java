/*
 * Dialog button handler that only dismisses the dialog, leaving the EmergencyContactEditActivity's
 * data untouched. A runtime patch installed for this method number can replace that.
 */
package com.syvovio.health;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * emergency contact cancel listener
 */
public final class EmergencyContactCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1410, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1410, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Only the dialog is closed; no field of the activity is read or changed.
            dialog.dismiss();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param editActivity emergency contact edit activity
     */
    EmergencyContactCancelListener(final EmergencyContactEditActivity editActivity) {
        super();
        activity = editActivity;
    }

    /**
     * activity
     */
    final EmergencyContactEditActivity activity;
}
