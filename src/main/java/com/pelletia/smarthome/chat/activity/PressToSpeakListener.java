/*
 * Drives hold-to-talk recording. Pressing starts the recorder and shows the recording overlay.
 * Releasing either sends the clip, discards it or reports that it is too short, and a cancelled
 * gesture discards it. voicePath links the press to the release.
 */
package com.pelletia.smarthome.chat.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * 按住说话：按下开始录音，松开发送（不足 1 秒不发送），手指移出按钮后松开则取消
 */
class PressToSpeakListener implements View.OnTouchListener {

	private final ChatActivity activity;
	private String voicePath;

	PressToSpeakListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setPressed(true);
			voicePath = activity.voiceRecorder.startRecording(null, activity.chatUserId, activity.getApplicationContext());
			if (voicePath == null) {
				v.setPressed(false);
				Toast.makeText(activity, "录音失败，请检查麦克风", Toast.LENGTH_SHORT).show();
				// Returning true even after a failure keeps this gesture's later events coming
				// here, where the null voicePath makes them do nothing.
				return true;
			}
			activity.recordingView.setVisibility(View.VISIBLE);
			return true;
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			activity.recordingView.setVisibility(View.INVISIBLE);
			if (voicePath == null) {
				return true;
			}
			// Y is measured from the button's top, so a negative value means the finger was lifted
			// above it, and that cancels the recording.
			if (event.getY() < 0) {
				activity.voiceRecorder.discardRecording();
				return true;
			}
			int length = activity.voiceRecorder.stopRecoding();
			// A length of 0 or less is treated as too short. The file name sent is the last part
			// of voicePath, and the length is passed as text.
			if (length > 0) {
				activity.loginThenSendVoice(voicePath, new File(voicePath).getName(), String.valueOf(length), false);
			} else {
				Toast.makeText(activity, "录音时间太短", Toast.LENGTH_SHORT).show();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			v.setPressed(false);
			activity.recordingView.setVisibility(View.INVISIBLE);
			if (voicePath != null) {
				activity.voiceRecorder.discardRecording();
			}
			return true;
		default:
			return false;
		}
	}
}
