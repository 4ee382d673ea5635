/*
 * After each edit it trims the id text. Only for a length of 15 or 18 that also passes the
 * validator does it set the activity's gender code and the gender field's label. Any other input
 * leaves the previous gender untouched.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.InputValidator;

/**
 * 完善信息：身份证号输满 15 或 18 位且有效时，按身份证号填性别
 */
class IdentityTextWatcher implements TextWatcher {

	private final PersonalCenter_Regist_MyInf_Consultation_Activity activity;

	IdentityTextWatcher(PersonalCenter_Regist_MyInf_Consultation_Activity activity) {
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
		String id = s.toString().trim();
		if ((id.length() == 15 || id.length() == 18) && new InputValidator().isValidIdentityNumber(id)) {
			// A result of 1 maps to code "00" and the male label; any other result maps to "01"
			// and the female label.
			if (InputValidator.getGenderFromIdentityNumber(id) == 1) {
				activity.gender = "00";
				activity.genderEdit.setText(activity.getString(R.string.male));
			} else {
				activity.gender = "01";
				activity.genderEdit.setText(activity.getString(R.string.female));
			}
		}
	}
}
