/*
 * Click handler that closes the dialog and then finishes the verification-code activity.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 验证码确认框的“确定”：关闭对话框并返回
 */
class ConfirmClickListener implements View.OnClickListener {

	private final Appointment_VerificationCode_Activity activity;
	private final NiftyDialogBuilder dialog;

	ConfirmClickListener(Appointment_VerificationCode_Activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The dialog is dismissed before finish() so that it is not left attached to the closing
		// activity's window.
		dialog.dismiss();
		activity.finish();
	}
}
