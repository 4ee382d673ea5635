/*
 * Click handler that only dismisses the order-form prompt passed to its constructor and changes
 * nothing else on the page.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 填写订单提示的“确定”：关闭对话框
 */
class EditDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	EditDialogListener(Consultation_ServicePack_BuyNow_Order_Edit_Activity activity, NiftyDialogBuilder dialog, String message) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
