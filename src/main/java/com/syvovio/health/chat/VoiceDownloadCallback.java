package com.syvovio.health.chat;

import com.easemob.EMCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Download callback for a received voice message; both outcomes post their view changes to the UI
 * thread through the activity.
 */
public final class VoiceDownloadCallback implements EMCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageSender adapter;
    final MessageSender.SendViewHolder holder;

    VoiceDownloadCallback(MessageSender sender,
            MessageSender.SendViewHolder holder) {
        this.adapter = sender;
        this.holder = holder;
    }

    /**
     * The error code and text are not used; only the progress bar is hidden.
     */
    public final void onError(int code, String error) {
        if ((PatchProxy.isSupport(new Object[] { Integer.valueOf(code),
                error }, this, changeQuickRedirect, false, 851,
                new Class[] { Integer.TYPE, String.class }, Void.TYPE))) {
            // No return follows, but the else keeps the body from also running.
            PatchProxy.accessDispatch(new Object[] { Integer.valueOf(code),
                    error }, this, changeQuickRedirect, false, 851,
                    new Class[] { Integer.TYPE, String.class }, Void.TYPE);
        } else {
            this.adapter.activity.runOnUiThread(new VoiceDownloadErrorRunnable(this));
        }
    }

    /**
     * Progress updates are ignored by this callback.
     */
    public final void onProgress(int progress,
            String status) {
    }

    public final void onSuccess() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 850, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 850, new Class[0], Void.TYPE);
            return;
        }
        this.adapter.activity.runOnUiThread(new VoiceDownloadSuccessRunnable(this));

    }
}
