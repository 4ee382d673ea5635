/*
 * Only dismisses the verification-code notice dialog given to its constructor, with no other
 * effect on the screen.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 验证码提示框的确定按钮
 */
class VerificationDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialogBuilder;

	VerificationDialogListener(PersonalCenter_ForgetPassword_VerificationCode_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
