/*
 * Dismisses the notice shown when the appointment slip list fails to load; the slip screen remains
 * open behind it, so the user can stay or leave.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 预约单读取失败提示的“确定”：关闭对话框
 */
class ShowSlipErrorOkListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	ShowSlipErrorOkListener(Appointment_Managementslip_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
