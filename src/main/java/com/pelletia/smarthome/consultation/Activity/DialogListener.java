/*
 * Dismisses the info prompt and then finishes the activity that showed it, so confirming the
 * message also closes the page and returns to the previous one.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 完善信息的提示框：确定后关闭页面
 */
class DialogListener implements View.OnClickListener {

	private final PersonalCenter_Regist_MyInf_Consultation_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	DialogListener(PersonalCenter_Regist_MyInf_Consultation_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		activity.finish();
	}
}
