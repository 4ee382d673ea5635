/*
 * Enables the submit button exactly while the agreement box is checked, so unchecking the box
 * disables submission again.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.widget.CompoundButton;

/**
 * 同意协议后才能提交
 */
class AgreeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final PersonalCenter_Regist_Activity activity;

	AgreeCheckChangeListener(PersonalCenter_Regist_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.submitButton.setEnabled(isChecked);
	}
}
