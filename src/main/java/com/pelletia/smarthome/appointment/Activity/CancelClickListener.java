/*
 * Click handler that closes the dialog it was built with when the attached view is tapped, and
 * does nothing else.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 验证码确认框的“取消”：关闭对话框
 */
class CancelClickListener implements View.OnClickListener {

	/**
	 * Set once in the constructor, so every click dismisses this same dialog instance.
	 */
	private final NiftyDialogBuilder dialog;

	CancelClickListener(Appointment_VerificationCode_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
