/*
 * Click handler for the change-doctor notice that dismisses the dialog given to its constructor.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 更换医生提示的“确定”：关闭对话框
 */
class MoreDoctorErrorListener implements View.OnClickListener {

	/**
	 * This is the dialog that onClick closes.
	 */
	private final NiftyDialogBuilder dialog;

	MoreDoctorErrorListener(Consultation_Vip_MoreDoctor_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
