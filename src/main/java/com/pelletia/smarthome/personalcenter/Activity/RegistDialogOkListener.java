/*
 * Closes the registration activity's shared dialogBuilder when its acknowledge button is tapped;
 * nothing else changes.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

/**
 * 注册提示框的“我知道了”
 */
class RegistDialogOkListener implements View.OnClickListener {

	private final PersonalCenter_Regist_Activity activity;

	RegistDialogOkListener(PersonalCenter_Regist_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialogBuilder.dismiss();
	}
}
