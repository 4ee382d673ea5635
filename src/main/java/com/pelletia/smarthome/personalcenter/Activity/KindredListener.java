/*
 * Shared handler for the relation dialog items: it stores the two-character code in kindredCode,
 * shows its label in kindredText and closes the dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 关系选择框的一项：记下关系代码与文字并关闭（KindredSelf…OtherListener 为 00..05）
 */
class KindredListener implements View.OnClickListener {

	private final PersonalCenter_Add_Urgency_Linkman_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;
	private final int code;

	KindredListener(PersonalCenter_Add_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder, int code) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		// Prefixing 0 gives two characters only for codes 0 to 9, e.g. 3 becomes 03.
		activity.kindredCode = "0" + code;
		activity.kindredText.setText(LinkmanAdapter.relationText(activity, code));
		dialogBuilder.dismiss();
	}
}
