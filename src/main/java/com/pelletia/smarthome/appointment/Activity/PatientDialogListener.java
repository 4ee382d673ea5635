/*
 * Closes the patient picker dialog when its back button is pressed, leaving every field the
 * activity has already filled exactly as it was.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 就诊人对话框的“返回”：关闭对话框
 */
class PatientDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	PatientDialogListener(Appointment_appointmentinfo_activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
