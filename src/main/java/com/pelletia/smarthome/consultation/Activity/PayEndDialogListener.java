/*
 * "OK" handler for the purchase-complete dialog. It closes the dialog and sets the activity's
 * returnMode to 1 before calling onBackPressed, so any back handling that reads returnMode sees 1.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 购买完成提示的“确定”：关闭对话框，回到首页（咨询页）
 */
class PayEndDialogListener implements View.OnClickListener {

	private final Consultation_ServicePack_BuyNow_Order_PayEnd_Activity activity;
	private final NiftyDialogBuilder dialog;

	PayEndDialogListener(Consultation_ServicePack_BuyNow_Order_PayEnd_Activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.returnMode = 1;
		activity.onBackPressed();
	}
}
