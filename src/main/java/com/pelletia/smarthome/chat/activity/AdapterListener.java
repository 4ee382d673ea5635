/*
 * Passes ChatAdapter row actions back to the chat screen. A resend goes through the screen's
 * login-then-resend path, and an image tap opens ShowBitImageUtil with the url extra.
 */
package com.pelletia.smarthome.chat.activity;

import android.content.Intent;

import com.pelletia.smarthome.chat.adapter.ChatAdapter;
import com.pelletia.smarthome.util.ShowBitImageUtil;

/**
 * 消息行的操作：重发失败的消息、查看大图
 */
class AdapterListener implements ChatAdapter.Listener {

	private final ChatActivity activity;

	AdapterListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResend(int position) {
		// The position is kept in a static field because loginThenResend takes no argument.
		ChatActivity.selectedPosition = position;
		activity.loginThenResend();
	}

	@Override
	public void onImageClick(String url) {
		activity.startActivity(new Intent(activity, ShowBitImageUtil.class).putExtra("url", url));
	}
}
