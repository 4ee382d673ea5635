/*
 * When the confirm field gains focus, it restores the platform edit-text background and hides the
 * mismatch error. Losing focus changes nothing.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

/**
 * 重新输入确认密码时去掉“两次密码不一致”的标红
 */
class ConfirmPasswordFocusChangeListener implements View.OnFocusChangeListener {

	private final PersonalCenter_Registration_Activity activity;

	ConfirmPasswordFocusChangeListener(PersonalCenter_Registration_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.confirmInput.setBackgroundResource(android.R.drawable.edit_text);
			activity.confirmErrorView.setVisibility(View.GONE);
		}
	}
}
