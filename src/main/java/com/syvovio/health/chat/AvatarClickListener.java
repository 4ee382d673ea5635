/*
 * Forwards a click on a message avatar to the avatarClickListener held by the MessageSender,
 * passing the message captured at construction. When PatchProxy.isSupport reports a patch for
 * onClick, PatchProxy.accessDispatch gets the call and the body is skipped.
 */
package com.syvovio.health.chat;

import android.view.View;

import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AvatarClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageSender adapter;
    final EMMessage message;

    AvatarClickListener(MessageSender sender,
            EMMessage message) {
        this.adapter = sender;
        this.message = message;
    }

    public final void onClick(View v) {
        if ((PatchProxy.isSupport(new Object[] { v }, this,
                changeQuickRedirect, false, 842, new Class[] { View.class }, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[] { v }, this,
                    changeQuickRedirect, false, 842,
                    new Class[] { View.class }, Void.TYPE);
            return;
        } else {
            // When the sender has no avatar listener set, the click does nothing.
            if (this.adapter.avatarClickListener != null) {
                this.adapter.avatarClickListener.onAvatarClick(this.message);
            }
            return;
        }
    }
}
