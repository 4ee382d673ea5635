/*
 * Retry handler for the department error dialog: it closes the dialog and starts a new
 * DepartmentLoadTask.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.content.Context;
import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 科室列表读取失败对话框的“重试”：关闭对话框并重新读取
 */
class DepartErrorListener implements View.OnClickListener {

	private final Appointment_choosedepart_activity activity;
	private final NiftyDialogBuilder dialog;

	DepartErrorListener(Appointment_choosedepart_activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// The hospital id is re-read from the activity's private preferences under hospitalid; if
		// it is absent, an empty string is sent.
		new DepartmentLoadTask(activity).execute(activity.getSharedPreferences(Appointment_choosedepart_activity.prefsName, Context.MODE_PRIVATE).getString("hospitalid", ""));
	}
}
