/*
 * Copies the edited text into the question activity's extraText field after every change, so the
 * activity can read the latest input without querying the view.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 导诊提问：记下输入的问题内容
 */
class ContentTextWatcher implements TextWatcher {

	private final Appointment_Guide_Question_Activity activity;

	ContentTextWatcher(Appointment_Guide_Question_Activity activity) {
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
		activity.extraText = s.toString();
	}
}
