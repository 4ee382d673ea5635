/*
 * When the input gains focus, moreMenu is hidden. Losing focus changes nothing, so the menu stays
 * hidden until something else shows it.
 */
package com.pelletia.smarthome.chat.activity;

import android.view.View;

/**
 * 输入框获得焦点时收起“更多”面板
 */
class InputFocusListener implements View.OnFocusChangeListener {

	private final ChatActivity activity;

	InputFocusListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.moreMenu.setVisibility(View.GONE);
		}
	}
}
