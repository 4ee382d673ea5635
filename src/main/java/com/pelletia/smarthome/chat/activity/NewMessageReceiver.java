/*
 * Handles the new-message broadcast while the chat is open. A message from the current chat user
 * redraws the list, scrolls to the bottom and is not passed on.
 */
package com.pelletia.smarthome.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 新消息广播：当前医生发来的消息直接显示在会话中，不再往下传（不再通知）
 */
class NewMessageReceiver extends BroadcastReceiver {

	private final ChatActivity activity;

	NewMessageReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String from = intent.getStringExtra("from");
		// Other senders, or a missing from extra, return without aborting, so later receivers
		// still get the broadcast.
		if (from == null || !from.equals(activity.chatUserId)) {
			return;
		}
		abortBroadcast();
		activity.adapter.refresh();
		activity.messageList.setSelection(activity.messageList.getCount() - 1);
	}
}
