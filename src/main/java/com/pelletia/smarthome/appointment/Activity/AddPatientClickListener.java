/*
 * Click handler for the patient dialog's add button: it closes the dialog, then opens the screen
 * for adding a new patient.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;
import android.content.Intent;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 就诊人对话框的“添加就诊人”：关闭对话框，打开新增就诊人页面
 */
class AddPatientClickListener implements View.OnClickListener {

	private final Appointment_appointmentinfo_activity activity;
	private final NiftyDialogBuilder dialog;

	AddPatientClickListener(Appointment_appointmentinfo_activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// The activity is the Intent's context, so the new screen opens in its task.
		activity.startActivity(new Intent(activity, Appointment_New_ConsulationPerson_Activity.class));
	}
}
