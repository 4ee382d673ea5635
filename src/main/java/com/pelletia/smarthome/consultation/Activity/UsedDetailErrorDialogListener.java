/*
 * Handles the OK button of the service-detail message dialog by dismissing the dialog given at
 * construction; no activity state is touched.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 服务详情提示的“确定”：关闭对话框
 */
class UsedDetailErrorDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	UsedDetailErrorDialogListener(Consultation_Vip_UsedDetail_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
