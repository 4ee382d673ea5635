/*
 * Runnable that replaces the activity's message adapter data with a given list and redraws it. It
 * skips the applyMessages step that ApplyMessagesTask runs first.
 */
package com.syvovio.health.chat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class RefreshMessagesTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    RefreshMessagesTask(ChatActivity chatActivity, List list) {
        activity = chatActivity;
        messages = list;
    }

    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 694, new Class[0], Void.TYPE)) {
            // setData comes before refresh so the redraw uses the new list.
            activity.messageAdapter.setData(messages);
            activity.messageAdapter.refresh();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 694, new Class[0], Void.TYPE);
        }
    }

    final ChatActivity activity;
    final List messages;
}
