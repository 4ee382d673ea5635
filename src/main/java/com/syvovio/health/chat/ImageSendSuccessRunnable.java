package com.syvovio.health.chat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Hides the row's progress bar after an image send succeeds, then refreshes the list; 8 is
 * View.GONE.
 */
public final class ImageSendSuccessRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImageSendCallback2 owner;

    ImageSendSuccessRunnable(ImageSendCallback2 paramImageSendCallback2) {
        this.owner = paramImageSendCallback2;
    }

    public final void run() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 848, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 848, new Class[0], Void.TYPE);
            return;
        }
        this.owner.holder.progressBar.setVisibility(8);
        this.owner.adapter.notifyDataSetChanged();
    }
}
