/*
 * Forwards MediaPlayer's end-of-playback callback to SoundPlayer.onPlaybackFinished for the
 * SoundPlayer fixed at construction.
 */
package com.yuntongxun.ecsdk.core.sound;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundPlayer owner;

    CompletionListener(SoundPlayer player) {
        this.owner = player;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        SoundPlayer.onPlaybackFinished(this.owner);
    }
}
