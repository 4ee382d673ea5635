/*
 * Only closes the error dialog. The constructor stores just the dialog, so the login page and its
 * inputs stay untouched.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 登录错误提示框的确定按钮
 */
class DetailErrorDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialogBuilder;

	DetailErrorDialogListener(PersonalCenter_Login_Appointment_Detail_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
