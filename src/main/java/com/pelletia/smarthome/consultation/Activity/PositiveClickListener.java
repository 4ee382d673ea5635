/*
 * "OK" handler for the booking-success dialog on the quick-appointment confirm screen. It
 * dismisses the dialog, opens the appointment slip list and finishes the confirm screen, so going
 * back from the slip list does not return to it.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;
import android.content.Intent;

import com.pelletia.smarthome.appointment.Activity.Appointment_Managementslip_Activity;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 预约成功提示的“确定”：关闭对话框，打开预约单
 */
class PositiveClickListener implements View.OnClickListener {

	private final Consultation_QuickPatient_Order_Confirm_Activity activity;
	private final NiftyDialogBuilder dialog;

	PositiveClickListener(Consultation_QuickPatient_Order_Confirm_Activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, Appointment_Managementslip_Activity.class));
		activity.finish();
	}
}
