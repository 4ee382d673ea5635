/*
 * Back button of the booking-failure prompt: it only dismisses the dialog and leaves the activity
 * open.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 预约失败提示的“返回”：关闭对话框
 */
class ErrorTipListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	ErrorTipListener(Appointment_appointmentinfo_activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
