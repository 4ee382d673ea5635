/*
 * Only dismisses the order dialog, leaving the order page open and unchanged.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 订单提示框的“确定”：关闭
 */
class ConfirmDialogClickListener implements View.OnClickListener {

	private final PersonalCenter_ManageOrder_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	ConfirmDialogClickListener(PersonalCenter_ManageOrder_Activity activity, NiftyDialogBuilder dialogBuilder, boolean subscribeFlag) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
