/*
 * "Got it" button of the question dialog. It only dismisses the dialog and sends no request,
 * whatever values the constructor receives.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 提问提示框的“知道了”：关闭
 */
class QuestionDialogSendListener implements View.OnClickListener {

	private final PersonalCenter_QuestionList_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	QuestionDialogSendListener(PersonalCenter_QuestionList_Activity activity, NiftyDialogBuilder dialogBuilder, String sex, String graphicId, String quesTime) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
