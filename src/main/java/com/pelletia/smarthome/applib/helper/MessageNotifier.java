/*
 * Tracks who has sent unread messages and shows one chat notification summarising them; clear
 * empties the set and removes the notification.
 */
package com.pelletia.smarthome.applib.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;
import com.pelletia.smarthome.phone.CCPApplication;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 新消息通知：记下发来新消息的联系人，并在通知栏提示
 */
public class MessageNotifier {

	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL = "chat";
	/**
	 * Distinct senders in arrival order, kept until clear. The contact count therefore spans
	 * batches while the message count covers only the current batch: A and B sending two messages,
	 * then A sending one more, shows 2 contacts and 1 message.
	 */
	private final Set<String> senders = new LinkedHashSet<String>();

	public synchronized void onNewMessages(List<EMMessage> messages) {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		for (EMMessage message : messages) {
			senders.add(message.getFrom());
		}
		Context context = CCPApplication.instance;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android O a notification needs its channel to exist, so the channel is created
		// before each notify.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
		}
		// The id is fixed, so each call replaces the earlier notification.
		manager.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.stat_notify_chat).setAutoCancel(true)
				.setContentTitle("新消息")
				.setContentText(senders.size() + "个联系人发来" + messages.size() + "条消息").build());
	}

	public synchronized boolean contains(String user) {
		return senders.contains(user);
	}

	public synchronized void clear() {
		senders.clear();
		if (CCPApplication.instance != null) {
			((NotificationManager) CCPApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
		}
	}
}
