package com.syvovio.health.chat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Hides the row's progress bar after an image send fails, without refreshing the list; 8 is
 * View.GONE.
 */
public final class ImageSendErrorRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImageSendCallback2 owner;

    ImageSendErrorRunnable(ImageSendCallback2 paramImageSendCallback2) {
        this.owner = paramImageSendCallback2;
    }

    public final void run() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 849, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 849, new Class[0], Void.TYPE);
            return;
        } else {
            this.owner.holder.progressBar.setVisibility(8);
        }
    }
}
