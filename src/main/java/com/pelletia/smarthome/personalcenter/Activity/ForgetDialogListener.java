/*
 * Handler for the forgot-password dialog button; it only dismisses the dialog, and the activity
 * argument is not kept.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 找回密码提示框的按钮
 */
class ForgetDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialogBuilder;

	ForgetDialogListener(PersonalCenter_Forget_Password_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
