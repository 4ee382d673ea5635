/*
 * Any touch on the message list hides the keyboard and moreMenu. Returning false leaves the event
 * to the list, so it still scrolls.
 */
package com.pelletia.smarthome.chat.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸消息列表：收起键盘和“更多”面板
 */
class ListTouchListener implements View.OnTouchListener {

	private final ChatActivity activity;

	ListTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.moreMenu.setVisibility(View.GONE);
		return false;
	}
}
