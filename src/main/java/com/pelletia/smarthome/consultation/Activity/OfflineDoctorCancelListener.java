/*
 * "OK" handler for a notice on the private doctor screen; it only dismisses the dialog passed to
 * its constructor.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 私人医生页提示的“确定”：关闭对话框
 */
class OfflineDoctorCancelListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	OfflineDoctorCancelListener(Consultation_Vip_Doctor_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
