package com.syvovio.health.chat;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Hides the row's progress bar after a voice download fails, without refreshing the list.
 */
public final class VoiceDownloadErrorRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VoiceDownloadCallback owner;

    VoiceDownloadErrorRunnable(VoiceDownloadCallback callback) {
        this.owner = callback;
    }

    public final void run() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 849, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 849, new Class[0], Void.TYPE);
            return;
        } else {
            this.owner.holder.progressBar.setVisibility(View.GONE);
        }
    }
}
