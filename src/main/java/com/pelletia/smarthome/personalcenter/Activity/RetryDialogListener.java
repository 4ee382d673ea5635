/*
 * Dismisses the new-password error dialog so the user can enter the password again; it keeps only
 * the dialog and changes no activity state.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 设置新密码的出错提示框：关闭后重新输入
 */
class RetryDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialogBuilder;

	RetryDialogListener(PersonalCenter_GetBack_Password_Activity activity, String message, NiftyDialogBuilder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
