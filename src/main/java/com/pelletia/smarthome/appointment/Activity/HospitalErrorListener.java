/*
 * Retry handler for the hospital list error dialog: it closes the dialog and starts a fresh
 * HospitalLoadTask with no parameters, so the remote call gets an empty argument array.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 医院列表读取失败对话框的“重试”：关闭对话框并重新读取
 */
class HospitalErrorListener implements View.OnClickListener {

	private final Appointment_choosehospital_activity activity;
	private final NiftyDialogBuilder dialog;

	HospitalErrorListener(Appointment_choosehospital_activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		new HospitalLoadTask(activity).execute();
	}
}
