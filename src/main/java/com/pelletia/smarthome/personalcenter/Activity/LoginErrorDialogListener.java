/*
 * OK button of the login-error dialog: only closes dialogBuilder. Unlike the success button it
 * keeps the login screen open so the user can try again.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

/**
 * 登录错误提示框的确定按钮
 */
class LoginErrorDialogListener implements View.OnClickListener {

	private final PersonalCenter_Logining_Activity activity;

	LoginErrorDialogListener(PersonalCenter_Logining_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialogBuilder.dismiss();
	}
}
