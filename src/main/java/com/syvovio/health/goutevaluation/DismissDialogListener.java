/*
 * Dialog button handler that only closes the dialog and does nothing else with the
 * GoutEvaMounthlyActivity it holds.
 */
package com.syvovio.health.goutevaluation;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GoutEvaMounthlyActivity activity;
    
    DismissDialogListener(GoutEvaMounthlyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // If a Robust patch exists for id 2433, the patch runs instead and this method does not
        // dismiss the dialog itself.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2433, new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2433, new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        dialog.dismiss();
    }
}
