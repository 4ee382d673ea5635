/*
 * Shows the password-rules panel (layout1) while the password field has focus. It hides the panel
 * with GONE once focus leaves, so the panel takes no space.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

/**
 * 输入密码时显示密码规则
 */
class PasswordFocusChangeListener implements View.OnFocusChangeListener {

	private final PersonalCenter_Registration_Activity activity;

	PasswordFocusChangeListener(PersonalCenter_Registration_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.layout1.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
	}
}
