/*
 * Runnable that hands a list of messages to the chat activity and its message adapter in one step.
 */
package com.syvovio.health.chat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class ApplyMessagesTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    ApplyMessagesTask(ChatActivity chatActivity, List list) {
        activity = chatActivity;
        messages = list;
    }

    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 693, new Class[0], Void.TYPE)) {
            // applyMessages runs before the adapter gets the list, so its effect on the activity
            // is in place before the rows are set. The task then calls refreshSelectLast, where
            // RefreshMessagesTask calls plain refresh.
            ChatActivity.applyMessages(activity, messages);
            activity.messageAdapter.setData(messages);
            activity.messageAdapter.refreshSelectLast();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 693, new Class[0], Void.TYPE);
        }
    }

    final ChatActivity activity;
    final List messages;
}
