/*
 * Receives the outcome of sending one image message and passes the results to the UI. On success
 * it updates the stored conversation row through the sender's chat model, tells the ChatActivity,
 * and posts HideProgressTask. On error it posts SendFailTask, and on progress it posts
 * ProgressUpdateTask with the percentage. All three runnables reach the row's views through this
 * object's viewHolder.
 */
package com.syvovio.health.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImageSendCallback implements EMCallBack {
    /**
     * rowId names the stored conversation row that updateConversition rewrites on success,
     * together with the sender's chatKey.
     */
    final long rowId;
    final EMMessage message;
    final MessageSender sender;

    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageSender.SendViewHolder viewHolder;

    ImageSendCallback(final MessageSender sender, final long rowId, final EMMessage message, final MessageSender.SendViewHolder viewHolder) {
        this.sender = sender;
        this.rowId = rowId;
        this.message = message;
        this.viewHolder = viewHolder;
    }

    /**
     * 消息发送成功
     */
    @Override
    public final void onSuccess() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 861, new Class[0], Void.TYPE)) {
            // If the chat model is null, the stored row is not updated, but the activity is still
            // told and the progress views are still hidden.
            if (sender.chatModel != null) {
                sender.chatModel.updateConversition(sender.chatKey, rowId, message);
            }

            new StringBuilder("send image message successfully msgId:").append(message.getMsgId()).append(" rowId:").append(rowId).append(" status:").append(message.status).append("  hashCode:").append(message.hashCode());
            if (sender.activity != null) {
                ((ChatActivity) sender.activity).onSuccess(message);
            }
            // View changes are posted through runOnUiThread rather than made in this callback.
            sender.activity.runOnUiThread(new HideProgressTask(this));
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 861, new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void onError(final int code, final String error) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 862, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            // The error code and text are not passed on. SendFailTask shows a generic failure
            // toast and reveals the row's status icon.
            sender.activity.runOnUiThread(new SendFailTask(this));
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 862, new Class[]{Integer.TYPE, String.class}, void.class);
        }
    }

    @Override
    public final void onProgress(final int progress, final String status) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(progress), status}, this, changeQuickRedirect, false, 863, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            // progress is passed as a percentage to the task, which shows it as text.
            sender.activity.runOnUiThread(new ProgressUpdateTask(this, progress));
            return;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress), status}, this, changeQuickRedirect, false, 863, new Class[]{Integer.TYPE, String.class}, void.class);
            return;
        }
    }

}
