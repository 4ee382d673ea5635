/*
 * Receives the recording volume level in msg.what and shows the matching microphone frame.
 */
package com.pelletia.smarthome.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.pelletia.smarthome.R;

/**
 * 录音时按音量（0～13）显示话筒动画
 */
class MessageHandler extends Handler {

	private final ChatActivity activity;

	MessageHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Clamps the level into the frame array: with 14 frames, a level of 20 shows frame 13 and
		// a level of -1 shows frame 0.
		int frame = Math.max(0, Math.min(msg.what, activity.voiceFrames.length - 1));
		((ImageView) activity.recordingView.findViewById(R.id.mic_image)).setImageDrawable(activity.voiceFrames[frame]);
	}
}
