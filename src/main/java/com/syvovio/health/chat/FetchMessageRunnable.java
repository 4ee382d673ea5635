/*
 * Asks the EMChatManager singleton to fetch the message of its ImageLoadTask asynchronously, and
 * returns as soon as the request is started. A patch that PatchProxy supports can take the call
 * instead.
 */
package com.syvovio.health.chat;

import com.easemob.chat.EMChatManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FetchMessageRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImageLoadTask item;

    FetchMessageRunnable(ImageLoadTask item) {
        this.item = item;
    }

    public final void run() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 833, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 833, new Class[0], Void.TYPE);
            return;
        }
        EMChatManager.getInstance().asyncFetchMessage(this.item.message);
    }
}
