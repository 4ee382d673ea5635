/*
 * Carries the text typed while the chat was not logged in. On login success it marks the login and
 * sends that text on the UI thread. On failure it shows the SDK message in a toast.
 */
package com.pelletia.smarthome.chat.activity;

import android.widget.Toast;

import com.easemob.EMCallBack;
import com.pelletia.smarthome.util.AppState;

/**
 * 聊天未连接时先登录，成功后发送文字
 */
class SendTextLoginCallback implements EMCallBack {

	private final ChatActivity activity;
	private final String content;

	SendTextLoginCallback(ChatActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void onSuccess() {
		AppState.isChatLogin = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.sendText(content);
			}
		});
	}

	@Override
	public void onError(int code, final String message) {
		// A failure only shows the toast; the text is neither kept nor retried here.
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
