/*
 * OK button of the login-success dialog: closes the activity's dialogBuilder, then finishes the
 * login screen so the previous screen returns.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

/**
 * 登录成功提示框：返回主页
 */
class LoginConfirmDialogListener implements View.OnClickListener {

	private final PersonalCenter_Logining_Activity activity;

	LoginConfirmDialogListener(PersonalCenter_Logining_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialogBuilder.dismiss();
		activity.finish();
	}
}
