/*
 * Click handler that only dismisses the select-doctor prompt passed to its constructor, leaving
 * the activity's selection untouched.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 选择医生提示的“确定”：关闭对话框
 */
class DismissDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	DismissDialogListener(Consultation_ServicePack_BuyNow_SelectDoctor_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
