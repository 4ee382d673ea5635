package com.syvovio.health.chat;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Hides the row's progress bar after a voice download succeeds, then refreshes the list.
 */
public final class VoiceDownloadSuccessRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VoiceDownloadCallback owner;

    VoiceDownloadSuccessRunnable(VoiceDownloadCallback callback) {
        this.owner = callback;
    }

    public final void run() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 848, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 848, new Class[0], Void.TYPE);
            return;
        }
        this.owner.holder.progressBar.setVisibility(View.GONE);
        this.owner.adapter.notifyDataSetChanged();
    }
}
