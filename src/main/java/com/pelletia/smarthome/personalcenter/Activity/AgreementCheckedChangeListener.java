/*
 * Ties the register button's enabled state to the agreement checkbox alone: checked enables it,
 * unchecked disables it, and no other condition applies.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.widget.CompoundButton;

/**
 * 同意协议后才能注册
 */
class AgreementCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final PersonalCenter_Registration_Activity activity;

	AgreementCheckedChangeListener(PersonalCenter_Registration_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.registerButton.setEnabled(isChecked);
	}
}
