/*
 * Dismisses the dialog held in the detail activity's niftyDialog field, which is read at click
 * time rather than when the listener is built.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

/**
 * 服务包详情“已购买”提示的“去激活”：关闭对话框（服务包在个人中心的订单里使用）
 */
class ConfirmDialogListener implements View.OnClickListener {

	private final Consultation_ServiceParkDetail_Activity activity;

	ConfirmDialogListener(Consultation_ServiceParkDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.niftyDialog.dismiss();
	}
}
