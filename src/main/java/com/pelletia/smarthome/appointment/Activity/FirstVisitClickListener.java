/*
 * Choice handler in the visit-type dialog: it closes the dialog and writes the first-visit label
 * 初诊 into the activity's initialVisitView.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 就诊类型选“初诊”：填入并关闭对话框
 */
class FirstVisitClickListener implements View.OnClickListener {

	private final Appointment_appointmentinfo_activity activity;
	private final NiftyDialogBuilder dialog;

	FirstVisitClickListener(Appointment_appointmentinfo_activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.initialVisitView.setText("初诊");
	}
}
