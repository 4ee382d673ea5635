/*
 * Button of a message-center dialog. It closes only the NiftyDialogBuilder handed in at
 * construction, so each listener is tied to that one dialog and does nothing else to the screen.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 消息中心提示框：关闭
 */
class MessageCenterDialogListener implements View.OnClickListener {

	private final PersonalCenter_message_center_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	MessageCenterDialogListener(PersonalCenter_message_center_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
