/*
 * "Cancel question" button of the question dialog. It dismisses the dialog, shows the list's
 * loading dialog, and starts CancelQuestionTask with the question id and the current user's id.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 提问提示框的“取消问题”：在服务器上取消该问题并重新加载列表
 */
class QuestionDialogCancelListener implements View.OnClickListener {

	private final PersonalCenter_QuestionList_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	private final int questionId;

	QuestionDialogCancelListener(PersonalCenter_QuestionList_Activity activity, NiftyDialogBuilder dialogBuilder, int questionId) {
		this.questionId = questionId;
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		activity.loadingDialog.show();
		// The id is passed as a decimal string, for example 42 → "42".
		new CancelQuestionTask(activity).execute(String.valueOf(questionId), com.pelletia.smarthome.util.AppState.currentUser.getId());
	}
}
