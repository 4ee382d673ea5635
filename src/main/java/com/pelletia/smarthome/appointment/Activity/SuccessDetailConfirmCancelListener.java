/*
 * Dismisses the yes/no prompt on the successful-appointment detail screen when No is pressed, with
 * no other effect on that activity.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 询问框的“否”：关闭对话框
 */
class SuccessDetailConfirmCancelListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	SuccessDetailConfirmCancelListener(Appointment_Management_Detail_success_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
