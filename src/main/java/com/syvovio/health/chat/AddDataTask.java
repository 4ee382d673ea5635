/*
 * Runnable that puts a batch of messages onto the open chat screen. It first hands the list to
 * ChatActivity.applyAddedMessages, then adds the same list to the message adapter and moves the
 * selection to the last entry.
 */
package com.syvovio.health.chat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class AddDataTask implements Runnable {
    /**
     * Holds a replacement for run when one is installed; PatchProxy then forwards run to it and
     * the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;
    final List items;

    AddDataTask(ChatActivity activity, List list){
        this.activity = activity;
        this.items = list;
    }

    @Override
    public final void run()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 701, new Class[0], Void.TYPE);
            return;
        }
        // Runs before the adapter receives the items, so any activity state it sets is in place
        // when the list refreshes.
        ChatActivity.applyAddedMessages(activity, this.items);
        activity.messageAdapter.addData(this.items);
        activity.messageAdapter.refreshSelectLast();
    }
}
