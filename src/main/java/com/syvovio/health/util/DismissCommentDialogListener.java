/*
 * Dialog button listener for the comment dialog's other button. Unless PatchProxy redirects the
 * call through changeQuickRedirect, a press only closes the dialog.
 */
package com.syvovio.health.util;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissCommentDialogListener implements DialogInterface.OnClickListener {

    /**
     * Kept from construction but not read by onClick.
     */
    final OrderButtonStatusInitUtils utils ;


    public static ChangeQuickRedirect changeQuickRedirect;
    DismissCommentDialogListener(OrderButtonStatusInitUtils orderButtonStatusInitUtils) {
        utils = orderButtonStatusInitUtils;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4798, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4798, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Only the dialog given to the callback is closed; no order state changes.
            dialog.dismiss();
        }
    }
}
