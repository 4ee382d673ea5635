/*
 * Button handler for the login-password error dialog. It only dismisses the dialog and stays on
 * the page, so the user can enter the password again.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 登录密码错误提示框：关闭
 */
class PasswordErrorDialogListener implements View.OnClickListener {

	private final PersonalCenter_modify_ConsulationPersonPassword_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	PasswordErrorDialogListener(PersonalCenter_modify_ConsulationPersonPassword_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
