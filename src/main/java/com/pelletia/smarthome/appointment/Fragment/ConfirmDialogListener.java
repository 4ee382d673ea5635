/*
 * Dismisses the prompt shown on the appointment main fragment when OK is pressed; the fragment and
 * its state are left as they were.
 */
package com.pelletia.smarthome.appointment.Fragment;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 预约首页提示框的“确定”：关闭对话框
 */
class ConfirmDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	ConfirmDialogListener(Appointment_Main_Fragment fragment, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
