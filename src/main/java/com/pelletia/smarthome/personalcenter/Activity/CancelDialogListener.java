/*
 * Finishes the refund page without sending any request, so no refund is submitted.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

/**
 * 退款确认框的“取消”：不申请退款，回到订单
 */
class CancelDialogListener implements View.OnClickListener {

	private final PersonalCenter_ManageOrder_ApplyFor_Funed_Activity activity;

	CancelDialogListener(PersonalCenter_ManageOrder_ApplyFor_Funed_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
