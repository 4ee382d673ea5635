/*
 * Plays one ToneGenerator tone with a timer on the main looper. start creates the generator and
 * posts finishTask for the same duration; finishTask releases the generator and then calls the
 * listener. stop removes the posted task before releasing, which is why a stopped sound never
 * reports completion.
 */
package com.yuntongxun.ecsdk.core.media.sound;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/**
 * One ring or tone played with the system tone generator. A ring repeats until it is stopped or
 * its time runs out; a tone plays once. Running to the end, not stopping, calls the listener.
 */
public final class StockSound {

    public interface CompletionListener {
        void onCompletion();
    }

    /**
     * Uses the main looper, so finishTask and the listener run on the UI thread whichever thread
     * called start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int toneType;
    private final long durationMillis;
    private final CompletionListener listener;
    private ToneGenerator toneGenerator;

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            release();
            if (listener != null) {
                listener.onCompletion();
            }
        }
    };

    StockSound(int toneType, long durationMillis, CompletionListener listener) {
        this.toneType = toneType;
        this.durationMillis = durationMillis;
        this.listener = listener;
    }

    void start() {
        try {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
            // The duration is cast to int milliseconds; the values SoundManager passes, 60000 and
            // 3000, fit easily.
            toneGenerator.startTone(toneType, (int) durationMillis);
        } catch (RuntimeException e) {
            // no audio device: the sound still runs its time silently
            toneGenerator = null;
        }
        // Posted even when no generator could be created, so the listener still fires after the
        // full duration.
        handler.postDelayed(finishTask, durationMillis);
    }

    void stop() {
        handler.removeCallbacks(finishTask);
        release();
    }

    /**
     * Nulling the generator makes release idempotent, so finishTask and stop can both call it
     * without touching a generator that was already released.
     */
    private void release() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
