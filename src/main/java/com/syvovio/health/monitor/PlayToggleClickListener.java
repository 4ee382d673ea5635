/*
 * Toggles heart-sound playback, keeping the playing flag, button image, wave animation and player
 * in step.
 */
package com.syvovio.health.monitor;

import android.view.View;

import com.syvovio.health.R;

/**
 * 控制音频播放切换
 * 
 * 
 */
public final class PlayToggleClickListener implements View.OnClickListener {

	final FHRecordActivity activity;

	PlayToggleClickListener(FHRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Pausing stops the wave as well as the player.
		if (activity.isPlaying) {
			activity.isPlaying = false;
			activity.imageView.setImageResource(R.drawable.fh_wave_open);
			activity.waveView.stopMove();
			if (null != activity.mediaPlayer) {
				activity.mediaPlayer.pause();
			}
		} else {
			activity.isPlaying = true;
			activity.imageView.setImageResource(R.drawable.fh_wave_close);
			// Normal resume continues from the current position.
			if (!activity.isLoading) {
				activity.waveView.startMove();
				if (null != activity.mediaPlayer) {
					activity.mediaPlayer.start();
				}
			} else {
				// While loading, playback restarts from the beginning and the wave is reset to
				// match.
				activity.mediaPlayer.seekTo(0);
				activity.mediaPlayer.start();
				activity.waveView.reInit();
			}
		}

	}

}
