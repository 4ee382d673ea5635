/*
 * Mirrors wave-view position changes into the recording screen: it shows the heart rate and
 * formatted time, seeks the media player to the same time and records whether the wave is loading.
 */
package com.syvovio.health.monitor;

import com.syvovio.health.R;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.view.WaveView;

public final class FHWaveDataListener implements WaveView.OnDataChangeListener {
    final FHRecordActivity activity;

    FHWaveDataListener(FHRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(int heartRate, long time, boolean isLoading) {
        activity.heartRateView.setText("" + heartRate);
        activity.unitView.setText(DateTimeUtils.secondsToTime(time));
        if (activity.mediaPlayer != null)
            activity.mediaPlayer.seekTo((int) time);

        activity.isLoading = isLoading;
        // While loading, the playing flag is cleared, the open image shown and any running
        // playback paused; only when loading ends is the image made clickable.
        if (activity.isLoading) {
            activity.isPlaying = false;
            activity.imageView.setImageResource(R.drawable.fh_wave_open);
            if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying())
                activity.mediaPlayer.pause();
        } else {
            activity.imageView.setClickable(true);
        }
    }
}
