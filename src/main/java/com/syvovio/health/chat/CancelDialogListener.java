/*
 * Handles the negative button of the resend confirmation dialog that ResendClickListener builds.
 * It only closes the dialog, so the message is not resent and no message state changes. As in the
 * other listeners here, a patch that PatchProxy supports takes the call, and the dismiss is
 * skipped.
 */
package com.syvovio.health.chat;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ResendClickListener owner;

    CancelDialogListener(ResendClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog,
            int which) {
        if ((PatchProxy.isSupport(new Object[] { dialog,
                Integer.valueOf(which) }, this, changeQuickRedirect, false, 843, new Class[] {
                DialogInterface.class, Integer.TYPE }, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[] { dialog,
                    Integer.valueOf(which) }, this, changeQuickRedirect, false,
                    843, new Class[] {
                            DialogInterface.class, Integer.TYPE }, Void.TYPE);
            return;
        } else {
            dialog.dismiss();
        }
    }
}
