/*
 * Handles the left-hand cancel button of the confirm-cancel dialog on the slip list: it only
 * dismisses the dialog, so the appointment is left unchanged.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 取消预约确认框左边的“取消”：关闭对话框，预约不变
 */
class SlipConfirmOkListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	SlipConfirmOkListener(Appointment_Managementslip_Activity activity, NiftyDialogBuilder dialog, View view) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
