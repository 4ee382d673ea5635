package com.syvovio.health.chat;

import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that polls a sending message; each run hands the view work to SendProgressUpdater,
 * which cancels the timer once the send succeeds or fails.
 */
public final class SendStatusPollTask extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageSender adapter;
    final MessageSender.SendViewHolder holder;
    final EMMessage message;
    final Timer timer;

    SendStatusPollTask(MessageSender sender,
            MessageSender.SendViewHolder holder, EMMessage message,
            Timer timer) {
        this.adapter = sender;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    public final void run() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 847, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 847, new Class[0], Void.TYPE);
            return;
        }

        SendProgressUpdater progressUpdater = new SendProgressUpdater(this);
        // Views may only change on the UI thread, and the Timer runs on its own thread.
        this.adapter.activity.runOnUiThread(progressUpdater);
    }
}
