/*
 * Turns a "key:text" push message into a status-bar notification. Whether the key is 01 to 07
 * decides the title, the target screen, the extra passed to it and the notification id. Each kind
 * reuses one id, so a new message replaces the last of its kind.
 */
package com.pelletia.smarthome.medicaldevices;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_QuestionDetail_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_message_center_Activity;

/**
 * 推送消息（"键:内容"）显示在通知栏：键 01～07 为消息中心的消息（通知 2，点击打开消息中心），
 * 其他键为问题编号（通知 3，点击打开该问题的详情）；两个界面打开时各自清除自己的通知
 */
public class MessageDispatcher {

	private static final String CHANNEL = "push";

	public static void notifyMessage(Context context, String message) {
		// The message must contain a colon, or substring throws. Only the first colon splits it:
		// "123:a:b" gives key "123" and text "a:b".
		String key = message.substring(0, message.indexOf(":"));
		String text = message.substring(message.indexOf(":") + 1);
		boolean center = key.matches("0[1-7]");
		Intent open = new Intent(context, center ? PersonalCenter_message_center_Activity.class
				: PersonalCenter_QuestionDetail_Activity.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (center) {
			open.putExtra("neirong", text);
		} else {
			open.putExtra("questionid", key);
		}
		// The id doubles as the PendingIntent request code, so with FLAG_UPDATE_CURRENT the
		// pending intent of each kind is updated with the new extras.
		int id = center ? 2 : 3;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android O and later require a channel before notify; creating one that already
			// exists is harmless.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
		}
		manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.stat_notify_chat).setAutoCancel(true)
				.setContentTitle(center ? "消息中心" : "问题回复").setContentText(text)
				.setContentIntent(PendingIntent.getActivity(context, id, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build());
	}

	/** 应用不在前台时：同样提示在通知栏，点击时打开对应界面（topActivity 为当时最上层的界面） */
	public static void notifyMessageWithTopActivity(Context context, String message, String topActivity) {
		// topActivity is not used, so this behaves the same as notifyMessage.
		notifyMessage(context, message);
	}
}
