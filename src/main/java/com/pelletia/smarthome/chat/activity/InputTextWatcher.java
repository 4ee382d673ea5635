/*
 * Switches the controls beside the input as its text changes: with any text, sendArea is shown and
 * health_btn_send is hidden; with empty text it is the reverse. Only onTextChanged does anything,
 * and the other two callbacks exist because TextWatcher requires them.
 */
package com.pelletia.smarthome.chat.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 有文字时显示“发送”，没有时显示“更多”按钮
 */
class InputTextWatcher implements TextWatcher {

	private final ChatActivity activity;

	InputTextWatcher(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean empty = s.length() == 0;
		activity.sendArea.setVisibility(empty ? View.GONE : View.VISIBLE);
		activity.findViewById(com.pelletia.smarthome.R.id.health_btn_send).setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
