/*
 * Caps an editable at MAX_LENGTH characters by deleting the overflow after every change;
 * QuestionTextWatcher reuses the same constant.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 免费咨询的问题描述：超过 150 个字时截去多出的部分
 */
class ConsultationTextWatcher implements TextWatcher {

	static final int MAX_LENGTH = 150;

	ConsultationTextWatcher(Consultation_NotVip_Main_Fragment fragment) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Pasting 160 characters keeps the first 150. The delete fires afterTextChanged again,
		// which then finds length 150 and does nothing.
		if (s.length() > MAX_LENGTH) {
			s.delete(MAX_LENGTH, s.length());
		}
	}
}
