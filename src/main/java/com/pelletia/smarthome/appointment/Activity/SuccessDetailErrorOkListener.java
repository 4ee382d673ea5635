/*
 * Dismisses a notice on the successful-appointment detail screen when OK is pressed, leaving that
 * screen open with whatever it already displays.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 预约详情提示的“确定”：关闭对话框
 */
class SuccessDetailErrorOkListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	SuccessDetailErrorOkListener(Appointment_Management_Detail_success_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
