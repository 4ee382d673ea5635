/*
 * Dialog button handler that closes the update dialog held by the UpdateApkUtils it was built
 * with, for any button index.
 */
package com.syvovio.health.util;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    // Set by the Robust hot-fix runtime when a patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    final UpdateApkUtils utils;

    DismissDialogListener(UpdateApkUtils utils) {
        this.utils = utils;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 4871, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 4871, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Closes utils.updateDialog rather than the dialog argument, so that field must be set
            // by the time of the click; if it is null this throws NullPointerException.
            this.utils.updateDialog.dismiss();
        }
    }
}
