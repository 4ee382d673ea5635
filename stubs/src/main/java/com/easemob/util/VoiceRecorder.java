// Stand-in for the easemob 2.x IM SDK (not served by a registry): records a voice message with the
// microphone (AMR) into the voice folder and posts its loudness, 0..13, as msg.what to a handler.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

public class VoiceRecorder {
    /** What stopRecoding gives when the microphone could not be used. */
    private static final int NO_MICROPHONE = -1011;
    private final Handler handler;
    private MediaRecorder recorder;
    private volatile boolean recording;
    private File file;
    private long startTime;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String getVoiceFileName(String to) {
        return to + System.currentTimeMillis() + ".amr";
    }

    /** Starts recording into the voice folder and gives the file's path; appKey is not used. */
    public String startRecording(String appKey, String to, Context context) {
        discardRecording();
        file = new File(PathUtil.getInstance().getVoicePath(), getVoiceFileName(to));
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            return null;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    MediaRecorder current = recorder;
                    if (handler != null && current != null) {
                        handler.sendEmptyMessage(current.getMaxAmplitude() * 13 / 0x7FFF);
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "voice-level").start();
        return file.getAbsolutePath();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Stops and gives the length in seconds, or -1011 when the microphone could not be used. */
    public int stopRecoding() {
        if (recorder == null) {
            return NO_MICROPHONE;
        }
        recording = false;
        try {
            recorder.stop();
        } finally {
            recorder.release();
            recorder = null;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public void discardRecording() {
        if (recorder != null) {
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded yet
            }
            recorder.release();
            recorder = null;
        }
        if (file != null) {
            file.delete();
        }
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
