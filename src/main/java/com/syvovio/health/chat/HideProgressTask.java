/*
 * Runnable that ImageSendCallback.onSuccess posts to the UI thread to hide the progress bar and
 * percentage text in the sending row once the image is sent.
 */
package com.syvovio.health.chat;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HideProgressTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImageSendCallback parent;

    HideProgressTask(ImageSendCallback callback) {
        parent = callback;
    }

    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 858, new Class[0], Void.TYPE)) {
            // Both views use GONE, so they stop taking layout space rather than only becoming
            // invisible.
            parent.viewHolder.progressBar.setVisibility(View.GONE);
            parent.viewHolder.text.setVisibility(View.GONE);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 858, new Class[0], Void.TYPE);
        }
    }
}
