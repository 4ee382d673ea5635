/*
 * Close handler for the choose-hospital dialog on the health-data page; it dismisses the dialog
 * and does nothing with the stored activity.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 选择医院提示框：关闭
 */
class HealthHospitalDialogListener implements View.OnClickListener {

	private final PersonalCenter_healthdata_choosehospital_activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	HealthHospitalDialogListener(PersonalCenter_healthdata_choosehospital_activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
