/*
 * Close handler for the emergency-contact error dialog: dismisses it and changes nothing else,
 * leaving the form as entered so the user can correct it and retry.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 修改紧急联系人的提示框：关闭
 */
class RelationErrorDialogListener implements View.OnClickListener {

	private final PersonalCenter_modify_Urgency_Linkman_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	RelationErrorDialogListener(PersonalCenter_modify_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
