/*
 * Click handler that only dismisses the prompt dialog of the second doctor-detail screen; the
 * activity argument is not stored.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 医生详情提示框的“确定”：关闭对话框
 */
class DialogButtonTwoListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	DialogButtonTwoListener(Appointment_DoctorDetail_Two_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
