/*
 * Dismisses the appointment tip dialog on the info screen when its back button is pressed; the
 * info screen itself stays open.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 预约提示的“返回”：关闭对话框
 */
class TipConfirmListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	TipConfirmListener(Appointment_appointmentinfo_activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
