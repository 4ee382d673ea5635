/*
 * Retry handler for the doctor list error dialog: it closes the dialog, then reloads with the
 * activity's current hospitalId and departmentId, passed in that order.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 科室医生读取失败对话框的“重试”：关闭对话框并重新读取
 */
class DoctorErrorListener implements View.OnClickListener {

	private final Appointment_selectdoctor_activity activity;
	private final NiftyDialogBuilder dialog;

	DoctorErrorListener(Appointment_selectdoctor_activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		new DoctorLoadTask(activity).execute(activity.hospitalId, activity.departmentId);
	}
}
