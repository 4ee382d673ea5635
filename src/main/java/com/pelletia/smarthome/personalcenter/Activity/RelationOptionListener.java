/*
 * Shared handler for one relation choice: stores a two-character code in the activity's
 * relationCode, shows the matching text from LinkmanAdapter.relationText, then closes the picker.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 关系选择框的一项：记下关系代码与文字并关闭（RelationSelf…OtherListener 为 00..05）
 */
class RelationOptionListener implements View.OnClickListener {

	private final PersonalCenter_modify_Urgency_Linkman_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;
	private final int code;

	RelationOptionListener(PersonalCenter_modify_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder, int code) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		// Prefixing "0" turns code 3 into "03"; it yields two characters only for single-digit
		// codes.
		activity.relationCode = "0" + code;
		activity.relationView.setText(LinkmanAdapter.relationText(activity, code));
		dialogBuilder.dismiss();
	}
}
