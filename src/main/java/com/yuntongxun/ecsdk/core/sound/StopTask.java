/*
 * Runnable that calls SoundPlayer.onPlaybackFinished for the SoundPlayer given at construction.
 */
package com.yuntongxun.ecsdk.core.sound;

public final class StopTask implements Runnable {
    final SoundPlayer owner;

    StopTask(SoundPlayer player) {
        this.owner = player;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SoundPlayer.onPlaybackFinished(this.owner);
    }
}
