/*
 * Marks a side-menu entry as selected when a push broadcast arrives.
 */
package com.pelletia.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 首页收到推送：在侧滑菜单中标记有新消息（"true" 问题回复，"false" 消息中心）
 */
class MainReceiver extends BroadcastReceiver {

	private final MainActivity activity;

	MainReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the exact string "true" selects the question entry; a missing extra or any other
		// value marks the message center.
		if ("true".equals(intent.getStringExtra("messageflag"))) {
			activity.questionLayout.setSelected(true);
		} else {
			activity.messageCenterLayout.setSelected(true);
		}
	}
}
