/*
 * Button of a dialog on the picture-and-text detail screen. onClick only dismisses the
 * NiftyDialogBuilder given at construction, which ties each listener to one dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 图文详情提示框：关闭
 */
class MessageDialogListener implements View.OnClickListener {

	private final PersonalCenter_GranDetail_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	MessageDialogListener(PersonalCenter_GranDetail_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
