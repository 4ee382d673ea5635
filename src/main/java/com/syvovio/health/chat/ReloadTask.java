/*
 * Runnable that redraws the activity's message list, first reloading messages through
 * ChatActivity.reloadMessages when its type is 1.
 */
package com.syvovio.health.chat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReloadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;
    final int type;

    ReloadTask(ChatActivity chatActivity, int reloadType) {
        activity = chatActivity;
        type = reloadType;
    }

    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 685, new Class[0], Void.TYPE)) {
            // Any type other than 1, such as 0, skips the reload and only refreshes the adapter
            // over its current data.
            if (type == 1)
                ChatActivity.reloadMessages(activity);
            activity.messageAdapter.refresh();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 685, new Class[0], Void.TYPE);
        }
    }
}
