/*
 * Button handler for the question detail dialog. It only dismisses the dialog and keeps the page
 * open.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 问题详情提示框：关闭
 */
class QuestionDialogClickListener implements View.OnClickListener {

	private final PersonalCenter_QuestionDetail_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	QuestionDialogClickListener(PersonalCenter_QuestionDetail_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
