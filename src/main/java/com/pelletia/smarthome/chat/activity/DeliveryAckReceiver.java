/*
 * Handles a delivery-receipt broadcast: it looks up the message by its msgid extra and, if found,
 * marks it delivered and redraws the list so ChatAdapter can show the delivered label.
 */
package com.pelletia.smarthome.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMMessage;

/**
 * 送达回执：把消息标为已送达
 */
class DeliveryAckReceiver extends BroadcastReceiver {

	private final ChatActivity activity;

	DeliveryAckReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The ordered broadcast is stopped here even when no message matches.
		abortBroadcast();
		EMMessage message = activity.conversation.loadMessage(intent.getStringExtra("msgid"));
		if (message != null) {
			message.setDelivered(true);
			activity.adapter.refresh();
		}
	}
}
