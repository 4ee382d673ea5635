/*
 * Cancel button of the same please-log-in dialog; it only dismisses the dialog and leaves the
 * settings page as it is.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 请先登录提示框的“取消”：关闭
 */
class FeedbackDialogSecondButtonListener implements View.OnClickListener {

	private final PersonalCenter_Setting_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	FeedbackDialogSecondButtonListener(PersonalCenter_Setting_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
