package com.syvovio.health.chat;

import com.easemob.EMCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Send callback for image messages; both outcomes post their view changes to the UI thread through
 * the activity.
 */
public final class ImageSendCallback2 implements EMCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageSender adapter;
    final MessageSender.SendViewHolder holder;

    ImageSendCallback2(MessageSender paramChatAdapter,
            MessageSender.SendViewHolder holder) {
        this.adapter = paramChatAdapter;
        this.holder = holder;
    }

    /**
     * The error code and text are not used; only the progress bar is hidden.
     */
    public final void onError(int paramInt, String paramString) {
        if ((PatchProxy.isSupport(new Object[] { Integer.valueOf(paramInt),
                paramString }, this, changeQuickRedirect, false, 851,
                new Class[] { Integer.TYPE, String.class }, Void.TYPE))) {
            // No return follows, but the else keeps the body from also running.
            PatchProxy.accessDispatch(new Object[] { Integer.valueOf(paramInt),
                    paramString }, this, changeQuickRedirect, false, 851,
                    new Class[] { Integer.TYPE, String.class }, Void.TYPE);
        } else {
            Runnable runnable = new ImageSendErrorRunnable(this);
            this.adapter.activity.runOnUiThread(runnable);
        }
    }

    /**
     * Progress updates are ignored by this callback.
     */
    public final void onProgress(int paramInt,
            String paramString) {
    }

    public final void onSuccess() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 850, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 850, new Class[0], Void.TYPE);
            return;
        }
        Runnable runnable = new ImageSendSuccessRunnable(this);
        this.adapter.activity.runOnUiThread(runnable);

    }
}
