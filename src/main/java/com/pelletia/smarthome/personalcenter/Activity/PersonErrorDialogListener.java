/*
 * Button handler for the patient-info dialog. It only dismisses the dialog and leaves the page as
 * it is.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 就诊人信息提示框：关闭
 */
class PersonErrorDialogListener implements View.OnClickListener {

	private final PersonalCenter_modify_ConsulationPerson_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	PersonErrorDialogListener(PersonalCenter_modify_ConsulationPerson_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
