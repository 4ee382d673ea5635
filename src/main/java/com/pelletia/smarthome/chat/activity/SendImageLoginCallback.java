/*
 * Holds an image path until the chat login finishes. Success sets AppState.isChatLogin and sends
 * the image on the UI thread. Failure shows the error in a toast, and progress is ignored.
 */
package com.pelletia.smarthome.chat.activity;

import android.widget.Toast;

import com.easemob.EMCallBack;
import com.pelletia.smarthome.util.AppState;

/**
 * 聊天未连接时先登录，成功后发送图片
 */
class SendImageLoginCallback implements EMCallBack {

	private final ChatActivity activity;
	private final String image;

	SendImageLoginCallback(ChatActivity activity, String image) {
		this.activity = activity;
		this.image = image;
	}

	@Override
	public void onSuccess() {
		AppState.isChatLogin = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread, whatever thread the SDK calls back on, because sending
				// updates the message list.
				activity.sendImage(image);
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
