/*
 * Media completion handler for CaptureActivity that rewinds the finished player to its start with
 * seekTo(0). It does not start playback again itself. If a Robust patch is installed, the patch
 * runs instead of the rewind.
 */
package com.syvovio.health.favourite;

import android.media.MediaPlayer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CaptureActivity activity;

    ReplayOnCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2200, new Class[]{MediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2200, new Class[]{MediaPlayer.class}, Void.TYPE);
        } else {
            mediaPlayer.seekTo(0);
        }
    }

}
