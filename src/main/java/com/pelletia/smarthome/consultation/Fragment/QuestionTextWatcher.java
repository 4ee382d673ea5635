/*
 * Caps the question text at ConsultationTextWatcher.MAX_LENGTH characters by deleting the overflow
 * after each change, so both consultation screens share one limit.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 私人医生咨询的问题描述：超过 150 个字时截去多出的部分
 */
class QuestionTextWatcher implements TextWatcher {

	QuestionTextWatcher(Consultation_Vip_Main_Fragment fragment) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Typing a 151st character removes it again; the delete fires this method once more, and
		// at 150 characters it does nothing.
		if (s.length() > ConsultationTextWatcher.MAX_LENGTH) {
			s.delete(ConsultationTextWatcher.MAX_LENGTH, s.length());
		}
	}
}
