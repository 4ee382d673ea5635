/*
 * Close handler for the choose-hospital dialog on the other hospital page; a click only dismisses
 * the dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 选择医院提示框：关闭
 */
class HospitalDialogListener implements View.OnClickListener {

	private final PersonalCenter_choosehospital_activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	HospitalDialogListener(PersonalCenter_choosehospital_activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
