/*
 * createDefault returns a new instance on each call, and setRecordingCallback stores one
 * RecordingCallback.
 */
package com.yuntongxun.ecsdk.core.voice.record;

/**
 * Drives a voice recording and reports it to its callback.
 */
public class LoopController {

    /**
     * Covers three reports: completion, amplitude as a double, and time-out.
     */
    public interface RecordingCallback {
        void onRecordingComplete();

        void onRecordingAmplitude(double amplitude);

        void onRecordingTimeOut();
    }

    private RecordingCallback callback;

    public static LoopController createDefault() {
        return new LoopController();
    }

    public void setRecordingCallback(RecordingCallback callback) {
        // Replaces any earlier callback.
        this.callback = callback;
    }
}
