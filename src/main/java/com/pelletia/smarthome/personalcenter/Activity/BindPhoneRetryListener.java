/*
 * Only dismisses the failure dialog. The bind-phone page and its inputs stay as they are, so the
 * user can submit again.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 修改失败提示框：关闭，可再试
 */
class BindPhoneRetryListener implements View.OnClickListener {

	private final PersonalCenter_ModifyBindPhone_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	BindPhoneRetryListener(PersonalCenter_ModifyBindPhone_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
