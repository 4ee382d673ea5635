/*
 * Cancel-button handler, shared by two screens, that dismisses a dialog. With the detail activity
 * it takes that activity's niftyDialog; with the quick-appointment confirm activity it takes the
 * dialog passed in.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 对话框的“取消”：关闭对话框（服务包详情的激活提示、快速预约的确认提示）
 */
class NegativeDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	NegativeDialogListener(Consultation_ServiceParkDetail_Activity activity) {
		// The dialog is read when the listener is created, so niftyDialog must already exist at
		// that point.
		this.dialog = activity.niftyDialog;
	}

	NegativeDialogListener(Consultation_QuickPatient_Order_Confirm_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
