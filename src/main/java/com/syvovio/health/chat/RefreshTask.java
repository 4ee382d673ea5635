/*
 * Runnable that redraws the activity's message adapter with the data it already holds. It sets no
 * new list and reloads nothing; ReloadTask and RefreshMessagesTask do those jobs.
 */
package com.syvovio.health.chat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RefreshTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;

    RefreshTask(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 684, new Class[0], Void.TYPE)) {
            activity.messageAdapter.refresh();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 684, new Class[0], Void.TYPE);
        }
    }
}
