/*
 * Completion callback for one outgoing chat message and its row. On success it records the message
 * in the chat model under the sender's chatKey, tells the ChatActivity, then refreshes the row. On
 * error it only refreshes the row, and progress is ignored.
 */
package com.syvovio.health.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Send callback that records a sent message in the conversation and updates its row; timestamp
 * goes to the chat model along with the message.
 */
public final class BackgroundSendCallback implements EMCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Despite its name this is the MessageSender that started the send. Its chatModel, chatKey and
     * activity are read at callback time, not when the callback was built.
     */
    final MessageSender adapter;
    final EMMessage message;
    final MessageSender.SendViewHolder holder;
    /**
     * Passed in at construction and handed to the chat model unchanged.
     */
    final long timestamp;

    BackgroundSendCallback(MessageSender sender,
            long timestamp, EMMessage message,
            MessageSender.SendViewHolder holder) {
        this.adapter = sender;
        this.timestamp = timestamp;
        this.message = message;
        this.holder = holder;
    }

    /**
     * Both outcomes end in updateSendStatus, which reads the message's own status; the error code
     * and text are not used.
     */
    public final void onError(int code, String error) {
        if ((PatchProxy.isSupport(new Object[] { Integer.valueOf(code),
                error }, this, changeQuickRedirect, false, 853, new Class[] {
                Integer.TYPE, String.class }, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[] { Integer.valueOf(code),
                    error }, this, changeQuickRedirect, false, 853,
                    new Class[] { Integer.TYPE, String.class }, Void.TYPE);
            return;
        } else {
            // Update message and UI with the send status
            MessageSender.updateSentView(adapter, message, holder);
        }
    }

    /**
     * No patch check and no body, so progress updates change nothing.
     */
    public final void onProgress(int progress,
            String status) {
    }

    public final void onSuccess() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 852, new Class[0], Void.TYPE))) {
            // Patch index 852; with a patch installed, none of the updates below run.
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 852, new Class[0], Void.TYPE);
        } else {

            // Update ChatModel and chat UI (such as last message)
            if (this.adapter.chatModel != null) {
                // Skipped when no chat model is set; the conversation is keyed by the adapter's
                // chatKey.
                this.adapter.chatModel.updateConversition(this.adapter.chatKey,
                        this.timestamp, this.message);
            }
            // The activity is told before the row is refreshed, and both happen only after the
            // chat model update.
            if (this.adapter.activity != null) {
                // The adapter's activity must be a ChatActivity; any other type throws
                // ClassCastException.
                ((ChatActivity) this.adapter.activity).onSuccess(message);
            }

            // Update message and UI with the send status
            MessageSender.updateSentView(this.adapter, this.message,
                    this.holder);
        }
    }
}
