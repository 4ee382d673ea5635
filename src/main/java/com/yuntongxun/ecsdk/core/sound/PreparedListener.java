/*
 * Starts a MediaPlayer as soon as it reports being prepared, then posts the owning SoundPlayer's
 * timeoutTask to the UI thread after a delay.
 */
package com.yuntongxun.ecsdk.core.sound;

import android.media.MediaPlayer;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final SoundPlayer owner;
    private final long timeoutMillis;

    PreparedListener(SoundPlayer player, long j) {
        this.owner = player;
        this.timeoutMillis = j;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        long j = this.timeoutMillis;
        // no timeout given: stop after 60 seconds
        if (j <= 0) {
            j = 60000;
        }
        // The delay counts from the moment playback starts, not from when preparation began; for
        // example, timeoutMillis of 0 or -5 gives a 60000 ms delay.
        ECHandlerHelper.postDelayedRunnOnUI(this.owner.timeoutTask, j);
    }
}
