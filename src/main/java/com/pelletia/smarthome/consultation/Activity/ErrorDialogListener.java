/*
 * Click handler that only dismisses the booking-failure prompt passed to its constructor, leaving
 * the confirm form as it was.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 预约失败提示的“确定”：关闭对话框
 */
class ErrorDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	ErrorDialogListener(Consultation_QuickPatient_Order_Confirm_Activity activity, String message, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
