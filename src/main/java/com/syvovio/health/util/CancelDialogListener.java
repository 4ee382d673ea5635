/*
 * Dialog button handler that closes whichever dialog delivered the click, for any button index.
 */
package com.syvovio.health.util;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    // Set by the Robust hot-fix runtime when a patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    final UpdateApkUtils utils;

    CancelDialogListener(UpdateApkUtils utils) {
        this.utils = utils;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An installed patch takes over the click and the dismissal below does not happen.
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 4873, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 4873, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Dismisses the dialog argument, so it works for any dialog it is attached to, unlike
            // DismissDialogListener, which closes the utils' updateDialog.
            dialog.dismiss();
        }
    }
}
