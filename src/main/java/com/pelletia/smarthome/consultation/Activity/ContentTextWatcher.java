/*
 * After each change it copies the whole edited text into the activity's questionTitle, so the
 * field always holds the latest input; the before-change and on-change callbacks do nothing.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 我要提问：记下输入的题目内容
 */
class ContentTextWatcher implements TextWatcher {

	private final Consultation_Vip_Question_Activity activity;

	ContentTextWatcher(Consultation_Vip_Question_Activity activity) {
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
		activity.questionTitle = s.toString();
	}
}
