/*
 * Close button of the my-questions dialog. It only dismisses the dialog and leaves the list
 * unchanged.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 我的提问提示框：关闭
 */
class QuestionDialogCloseListener implements View.OnClickListener {

	private final PersonalCenter_QuestionList_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	QuestionDialogCloseListener(PersonalCenter_QuestionList_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
