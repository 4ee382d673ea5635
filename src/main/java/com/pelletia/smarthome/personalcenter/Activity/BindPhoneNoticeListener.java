/*
 * Closes the success dialog and finishes the bind-phone page in one click, so the user lands on
 * whichever page lies beneath it.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 修改成功提示框：关闭并回到就诊人信息
 */
class BindPhoneNoticeListener implements View.OnClickListener {

	private final PersonalCenter_ModifyBindPhone_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	BindPhoneNoticeListener(PersonalCenter_ModifyBindPhone_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		activity.finish();
	}
}
