/*
 * Button of the dialog on the new-phone verification screen. It always dismisses the dialog, and
 * it finishes the screen only when sessionCode is "1", which ModifyPhoneVerifyCodeTask sets after
 * a successful verification; any other value keeps the screen open for another try.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 验证新手机号提示框：关闭；手机号已修改时回到就诊人信息
 */
class ModifyPhoneConfirmDialogListener implements View.OnClickListener {

	private final PersonalCenter_modify_ConsulationPersonLast_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	ModifyPhoneConfirmDialogListener(PersonalCenter_modify_ConsulationPersonLast_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		if ("1".equals(activity.sessionCode)) {
			activity.finish();
		}
	}
}
