/*
 * Keeps a recorded clip's path, name, length and resend flag across the chat login, then passes
 * all four unchanged to sendVoice on the UI thread. A failed login only shows a toast with the SDK
 * message.
 */
package com.pelletia.smarthome.chat.activity;

import android.widget.Toast;

import com.easemob.EMCallBack;
import com.pelletia.smarthome.util.AppState;

/**
 * 聊天未连接时先登录，成功后发送语音
 */
class SendVoiceLoginCallback implements EMCallBack {

	private final ChatActivity activity;
	private final String filePath, fileName, length;
	private final boolean isResend;

	/**
	 * length is the recorder's duration already converted to text, as PressToSpeakListener passes
	 * it. PressToSpeakListener passes isResend as false for a new recording.
	 */
	SendVoiceLoginCallback(ChatActivity activity, String filePath, String fileName, String length, boolean isResend) {
		this.activity = activity;
		this.filePath = filePath;
		this.fileName = fileName;
		this.length = length;
		this.isResend = isResend;
	}

	@Override
	public void onSuccess() {
		AppState.isChatLogin = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.sendVoice(filePath, fileName, length, isResend);
			}
		});
	}

	@Override
	public void onError(int code, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "聊天登录失败：" + message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
