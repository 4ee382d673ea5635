/*
 * Handles OK on the success notice after a guide question is submitted: it dismisses the dialog,
 * then finishes the question activity, returning to the screen that opened it.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 导诊提问成功提示的“确定”：关闭对话框并返回
 */
class ShowSuccessOkListener implements View.OnClickListener {

	private final Appointment_Guide_Question_Activity activity;
	private final NiftyDialogBuilder dialog;

	ShowSuccessOkListener(Appointment_Guide_Question_Activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}
}
