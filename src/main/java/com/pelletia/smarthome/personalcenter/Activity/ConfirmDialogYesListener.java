/*
 * Closes the dialog, opens the bind-phone page with isconcard set to "0", and finishes the
 * password page so that pressing back skips it.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 密码已验证提示框的“确定”：输入新手机号
 */
class ConfirmDialogYesListener implements View.OnClickListener {

	private final PersonalCenter_modify_ConsulationPersonPassword_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	ConfirmDialogYesListener(PersonalCenter_modify_ConsulationPersonPassword_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		android.content.Intent intent = new android.content.Intent(activity, PersonalCenter_ModifyBindPhone_Activity.class);
		intent.putExtra("isconcard", "0");
		activity.startActivity(intent);
		activity.finish();
	}
}
