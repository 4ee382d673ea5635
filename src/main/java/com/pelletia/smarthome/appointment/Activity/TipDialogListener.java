/*
 * Finishes the new-patient activity when OK on the success notice is pressed; it holds no dialog
 * reference and dismisses none.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

/**
 * 新增就诊人成功提示的“确定”：返回上一页
 */
class TipDialogListener implements View.OnClickListener {

	private final Appointment_New_ConsulationPerson_Activity activity;

	TipDialogListener(Appointment_New_ConsulationPerson_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
