/*
 * Closes the cancel-appointment question on the successful-appointment detail screen when Yes is
 * pressed; this handler only dismisses that dialog.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 取消预约询问框的“是”：关闭对话框
 */
class SuccessDetailNoticeOkListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	SuccessDetailNoticeOkListener(Appointment_Management_Detail_success_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
