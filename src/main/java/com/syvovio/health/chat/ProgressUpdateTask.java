/*
 * Runnable that ImageSendCallback.onProgress posts to show the upload percentage in the sending
 * row's text view.
 */
package com.syvovio.health.chat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProgressUpdateTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImageSendCallback parent;
    final int progress;

    ProgressUpdateTask(ImageSendCallback callback, int percent) {
        parent = callback;
        progress = percent;
    }

    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 860, new Class[0], Void.TYPE)) {
            // The int is shown with a percent sign appended, so progress 42 becomes the text 42%.
            // No clamping is applied.
            parent.viewHolder.text.setText((new StringBuilder()).append(progress).append("%").toString());
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 860, new Class[0], Void.TYPE);
        }
    }
}
