/*
 * Tapping the text input first runs the screen's editClick, then hides extraPanel so the input
 * regains the space the panel used.
 */
package com.pelletia.smarthome.chat.activity;

import android.view.View;

/**
 * 点击输入框：收起“更多”面板并滚到最新的消息
 */
class InputClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	InputClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editClick(v);
		activity.extraPanel.setVisibility(View.GONE);
	}
}
