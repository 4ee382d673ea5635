/*
 * Runnable that adds one EMMessage to the open chat screen. It passes the message to
 * ChatActivity.applyAddedMessage, then appends it to the message adapter and selects the last
 * entry so the newest message is in view.
 */
package com.syvovio.health.chat;

import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AddMessageTask implements Runnable {
    /**
     * When a replacement for run is installed here, PatchProxy calls it instead and the body below
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;
    final EMMessage message;

    AddMessageTask(ChatActivity activity, EMMessage message){
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 702, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 702, new Class[0], Void.TYPE);
            return;
        }
        // Called before the adapter update, so any activity state it sets is ready when the list
        // redraws.
        ChatActivity.applyAddedMessage(activity, this.message);
        activity.messageAdapter.addMessage(this.message);
        activity.messageAdapter.refreshSelectLast();
    }
}
