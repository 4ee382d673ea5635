/*
 * Only dismisses the dialog. The password page stays open, so the user can carry on from there.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 密码已验证提示框的“取消”：关闭
 */
class ConfirmDialogNoListener implements View.OnClickListener {

	private final PersonalCenter_modify_ConsulationPersonPassword_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	ConfirmDialogNoListener(PersonalCenter_modify_ConsulationPersonPassword_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
