/*
 * Keeps the activity's tempText equal to the whole current content of the reply input after every
 * edit, so the draft is always available.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 图文详情输入：记下草稿
 */
class InputTextWatcher implements TextWatcher {

	private final PersonalCenter_GranDetail_Activity activity;

	InputTextWatcher(PersonalCenter_GranDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The full text is copied, not just the changed range.
		activity.tempText = s.toString();
	}
}
