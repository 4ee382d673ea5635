/*
 * Dismiss-only handler for the error dialogs on the login-appointment and
 * modify-consultation-person pages; both constructors ignore the activity and keep only the
 * dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 登录错误、验证新手机号错误提示框的确定按钮
 */
class ErrorDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialogBuilder;

	ErrorDialogListener(PersonalCenter_Login_Appointment_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}

	ErrorDialogListener(PersonalCenter_modify_ConsulationPersonLast_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
