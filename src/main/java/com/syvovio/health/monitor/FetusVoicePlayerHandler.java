/*
 * Builds the heart-sound playback screen when message 0 arrives. It prepares a MediaPlayer from
 * the record's audio path, looks up the activity's views and stores them on the activity, then
 * adds a WaveView sized to the player's duration. Listeners for wave position changes and the play
 * toggle are attached last, so playback can only be toggled after setup.
 */
package com.syvovio.health.monitor;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.view.WaveView;

import java.io.IOException;

/**
 * 婴儿心音数据处理
 * 
 * 
 */
public final class FetusVoicePlayerHandler extends Handler {

	final FHRecordActivity activity;

	FetusVoicePlayerHandler(FHRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A new player is created on every message 0 and stored on the activity, replacing any
			// earlier one.
			activity.mediaPlayer = new MediaPlayer();
			// Setup errors are only printed; execution then continues to read the duration from
			// the player.
			try {
				activity.mediaPlayer.setDataSource(activity.fhData
						.getRetFetusvoicePath());
				activity.mediaPlayer.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			activity.duration = activity.mediaPlayer.getDuration();
			activity.controlLayout = (LinearLayout) activity
					.findViewById(R.id.ll_wave_view);
			activity.heartRateView = (TextView) activity
					.findViewById(R.id.tv_one_data);
			activity.unitView = (TextView) activity.findViewById(R.id.tv_time);
			activity.statusView = (TextView) activity
					.findViewById(R.id.tv_all_time);
			// The total length label is filled from the duration obtained above.
			activity.statusView.setText(DateTimeUtils
					.secondsToTime(activity.duration));
			activity.imageView = (ImageView) activity
					.findViewById(R.id.open_close);
			// The wave view is created in code, fills its parent and is added into the wave
			// container layout.
			activity.waveView = new WaveView(activity);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			activity.waveView.setLayoutParams(layoutParams);
			activity.controlLayout.addView(activity.waveView);
			// The wave gets the heart rates and the same duration as the audio so their positions
			// line up.
			activity.waveView.setData(activity.heartRates, activity.duration);
			activity.waveView.setOnDataChangeListener(activity.dataChangeListener);
			activity.imageView.setOnClickListener(activity.clickListener);
			break;
		default:
			break;
		}
	}

}
