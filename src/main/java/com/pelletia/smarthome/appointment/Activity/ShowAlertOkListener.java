/*
 * Dismisses the input-error alert on the guide question screen when OK is pressed; the screen and
 * what was entered in it stay as they were.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 输入有误提示的“确定”：关闭对话框
 */
class ShowAlertOkListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	ShowAlertOkListener(Appointment_Guide_Question_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
