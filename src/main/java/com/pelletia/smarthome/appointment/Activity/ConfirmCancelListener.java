/*
 * Click handler that closes the given confirmation dialog and does nothing else; the activity
 * passed in is not stored.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 信息确认对话框的“取消”：关闭对话框
 */
class ConfirmCancelListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	ConfirmCancelListener(Appointment_appointmentinfo_activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
