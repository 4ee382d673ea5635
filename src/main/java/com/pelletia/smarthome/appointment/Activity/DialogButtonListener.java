/*
 * Click handler that only dismisses the doctor-detail prompt dialog; the activity argument is not
 * stored.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 医生详情提示框的“确定”：关闭对话框
 */
class DialogButtonListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	DialogButtonListener(Appointment_DoctorDetail_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
