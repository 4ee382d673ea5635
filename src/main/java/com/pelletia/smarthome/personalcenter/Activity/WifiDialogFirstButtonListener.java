/*
 * Handles the first button of the settings screen's login-prompt dialog. It dismisses the dialog,
 * then opens the login screen, leaving settings on the back stack.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 请先登录提示框的“去登录”：打开登录页
 */
class WifiDialogFirstButtonListener implements View.OnClickListener {

	private final PersonalCenter_Setting_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	WifiDialogFirstButtonListener(PersonalCenter_Setting_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		activity.startActivity(new android.content.Intent(activity, PersonalCenter_Logining_Activity.class));
	}
}
