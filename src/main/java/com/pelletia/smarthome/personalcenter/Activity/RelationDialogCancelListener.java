/*
 * Cancel button of the relation picker: only dismisses the dialog, so relationCode and the shown
 * relation text keep whatever was picked before.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 关系选择框的“取消”：关闭
 */
class RelationDialogCancelListener implements View.OnClickListener {

	private final PersonalCenter_modify_Urgency_Linkman_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	RelationDialogCancelListener(PersonalCenter_modify_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
