/*
 * Dismisses whatever dialog the detail activity holds in niftyDialog at click time, so it follows
 * that field if it is replaced.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

/**
 * 服务包详情提示的“确定”：关闭对话框
 */
class DismissDialogListenerPark implements View.OnClickListener {

	private final Consultation_ServiceParkDetail_Activity activity;

	DismissDialogListenerPark(Consultation_ServiceParkDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.niftyDialog.dismiss();
	}
}
