/*
 * "Refuse" handler for the offline-doctor notice: it only dismisses the dialog and starts no task,
 * so no consultation order is made.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 私人医生不在线提示的“拒绝”：关闭对话框
 */
class OfflineDoctorDenyListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	OfflineDoctorDenyListener(Consultation_Vip_Doctor_Activity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
