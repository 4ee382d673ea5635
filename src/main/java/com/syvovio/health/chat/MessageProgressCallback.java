/*
 * Send callback for one message row in MessageSender. Progress and success reports are posted to
 * the activity's UI thread: ProgressTextRunnable writes the percent, and MessageSentRunnable hides
 * the indicators and refreshes the list. Views change only inside those posted runnables. onError
 * has an empty body, so a failure changes nothing here.
 */
package com.syvovio.health.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MessageProgressCallback implements EMCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageSender adapter;
    final EMMessage message;
    final MessageSender.SendViewHolder holder;

    MessageProgressCallback(MessageSender sender,
            EMMessage message, MessageSender.SendViewHolder holder) {
        this.adapter = sender;
        this.message = message;
        this.holder = holder;
    }

    public final void onError(int code, String reason) {

    }

    public final void onProgress(int progress, String status) {
        if ((PatchProxy.isSupport(new Object[] { Integer.valueOf(progress),
                status }, this, changeQuickRedirect, false, 857, new Class[] {
                Integer.TYPE, String.class }, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[] { Integer.valueOf(progress),
                    status }, this, changeQuickRedirect, false, 857,
                    new Class[] { Integer.TYPE, String.class }, Void.TYPE);
            return;
        } else {
            // Show the progress percent for image messages
            if (message.getType() == EMMessage.Type.IMAGE) {
                // Only image messages show a percent. Each call posts a new runnable that carries
                // its own progress value; for example, 40 shows "40%".
                this.adapter.activity.runOnUiThread(new ProgressTextRunnable(this, progress));
            }
        }
    }

    public final void onSuccess() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 856, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 856, new Class[0], Void.TYPE);
            return;
        } else {
            // Success is posted for every message type, and MessageSentRunnable itself checks for
            // images.
            this.adapter.activity.runOnUiThread(new MessageSentRunnable(this));
        }
    }
}
