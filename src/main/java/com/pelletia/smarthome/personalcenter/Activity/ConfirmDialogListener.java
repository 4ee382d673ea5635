/*
 * Closes the confirm dialog, then simulates a tap on the page's submit button. This way the refund
 * submission runs through that button's own click handler, with whatever checks it applies.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 退款确认框的“确定”：提交退款申请
 */
class ConfirmDialogListener implements View.OnClickListener {

	private final PersonalCenter_ManageOrder_ApplyFor_Funed_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	ConfirmDialogListener(PersonalCenter_ManageOrder_ApplyFor_Funed_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		activity.submitButton.performClick();
	}
}
