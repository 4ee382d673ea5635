/*
 * Dismisses the yes/no prompt on the appointment detail screen when No is pressed, with no other
 * effect on that activity or its data.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 询问框的“否”：关闭对话框
 */
class ShowConfirmCancelListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	ShowConfirmCancelListener(Appointment_Management_Detail_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
