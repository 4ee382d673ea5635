/*
 * Handles a read-receipt broadcast: it finds the message by its msgid extra in the open
 * conversation, marks it acked and redraws the list.
 */
package com.pelletia.smarthome.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMMessage;

/**
 * 已读回执：把消息标为对方已读
 */
class AckReceiver extends BroadcastReceiver {

	private final ChatActivity activity;

	AckReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Aborting the ordered broadcast keeps lower-priority receivers from getting it. This
		// happens even when no message matches.
		abortBroadcast();
		EMMessage message = activity.conversation.loadMessage(intent.getStringExtra("msgid"));
		if (message != null) {
			message.setAcked(true);
			activity.adapter.refresh();
		}
	}
}
