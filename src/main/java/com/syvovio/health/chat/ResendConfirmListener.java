/*
 * Handles the positive button of the resend dialog by passing the owning ResendClickListener's
 * sender and row position to the static MessageSender.resendMessage. The position was fixed when
 * that row's listener was created, so it still refers to that row even though all rows share the
 * dialog field. A patch that PatchProxy supports can take the call instead.
 */
package com.syvovio.health.chat;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ResendConfirmListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ResendClickListener owner;

    ResendConfirmListener(ResendClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog,
            int which) {
        if ((PatchProxy.isSupport(new Object[] { dialog,
                Integer.valueOf(which) }, this, changeQuickRedirect, false, 844, new Class[] {
                DialogInterface.class, Integer.TYPE }, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[] { dialog,
                    Integer.valueOf(which) }, this, changeQuickRedirect, false,
                    844, new Class[] {
                            DialogInterface.class, Integer.TYPE }, Void.TYPE);
            return;
        } else {
            MessageSender.resendMessage(this.owner.adapter, this.owner.position);
        }
    }
}
