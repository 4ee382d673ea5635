/*
 * Plays the call prompt sounds through StockSound. playRing and playTone differ only in duration,
 * and both go through play, which stops the current sound before starting the new one. All public
 * methods synchronize on the manager, so current is replaced under a single lock.
 */
package com.yuntongxun.ecsdk.core.media.sound;

import android.media.ToneGenerator;

/**
 * Call prompt sounds: the incoming and outgoing rings and the busy tone. One sound plays at a
 * time; a new one stops the last.
 */
public class SoundManager {

    public enum SoundType {
        INCOMING, OUTGOING, BUSY
    }

    /**
     * An unanswered ring gives up after a minute; the busy tone lasts three seconds.
     */
    static final long RING_MILLIS = 60 * 1000;
    static final long TONE_MILLIS = 3 * 1000;

    /**
     * Holds the sound started last, or null after stopSound. A StockSound that finishes on its own
     * does not clear this field.
     */
    private StockSound current;

    public final synchronized void playRing(SoundType type, StockSound.CompletionListener listener) {
        play(new StockSound(toneOf(type), RING_MILLIS, listener));
    }

    public final synchronized void playTone(SoundType type, StockSound.CompletionListener listener) {
        play(new StockSound(toneOf(type), TONE_MILLIS, listener));
    }

    public final synchronized void stopSound() {
        if (current != null) {
            current.stop();
            current = null;
        }
    }

    private void play(StockSound sound) {
        // Stopping first removes the old sound's pending finish task, so a replaced sound never
        // calls its listener.
        stopSound();
        current = sound;
        sound.start();
    }

    private static int toneOf(SoundType type) {
        switch (type) {
            case BUSY:
                return ToneGenerator.TONE_SUP_BUSY;
            case OUTGOING:
                return ToneGenerator.TONE_SUP_RINGTONE;
            // INCOMING is handled by the default branch.
            default:
                return ToneGenerator.TONE_CDMA_NETWORK_USA_RINGBACK;
        }
    }
}
