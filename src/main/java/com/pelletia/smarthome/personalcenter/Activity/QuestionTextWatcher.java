/*
 * Mirrors the follow-up input into the detail activity's draftText after every edit; only
 * afterTextChanged acts, and it copies the whole field, so an emptied field stores an empty
 * string.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 追问输入：记下草稿
 */
class QuestionTextWatcher implements TextWatcher {

	private final PersonalCenter_QuestionDetail_Activity activity;

	QuestionTextWatcher(PersonalCenter_QuestionDetail_Activity activity) {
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
		activity.draftText = s.toString();
	}
}
