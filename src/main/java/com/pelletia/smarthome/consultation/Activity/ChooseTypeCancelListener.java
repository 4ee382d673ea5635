/*
 * Click handler that only dismisses the visit-type dialog passed to its constructor and leaves the
 * chosen visit type unchanged.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 就诊类型对话框的“取消”：关闭对话框
 */
class ChooseTypeCancelListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	ChooseTypeCancelListener(Consultation_QuickPatient_Order_Confirm_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
