/*
 * Login callback used before a resend. On success it marks the chat as logged in and calls
 * resendSelected on the UI thread. On failure it shows the SDK's error text in a toast, and
 * progress is ignored.
 */
package com.pelletia.smarthome.chat.activity;

import android.widget.Toast;

import com.easemob.EMCallBack;
import com.pelletia.smarthome.util.AppState;

/**
 * 聊天未连接时先登录，成功后重发选中的消息
 */
class ResendLoginCallback implements EMCallBack {

	private final ChatActivity activity;

	ResendLoginCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		AppState.isChatLogin = true;
		// runOnUiThread moves the resend onto the UI thread, whatever thread the SDK calls back
		// on.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.resendSelected();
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
