/*
 * Dialog button handler that only closes the dialog its button belongs to. It keeps a
 * HospitalActivity reference, which onClick does not use.
 */
package com.syvovio.health.appointment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final HospitalActivity activity;

    DismissDialogListener(HospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 336,
                new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 336,
                    new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        // It closes the dialog passed in, not a stored one, so one instance works for any dialog's
        // button.
        dialog.dismiss();
    }

}
