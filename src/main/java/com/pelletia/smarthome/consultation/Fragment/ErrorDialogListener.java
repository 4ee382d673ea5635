/*
 * Handles the confirm button of the hospital consultation page's error dialog by dismissing the
 * dialog given at construction; no fragment state changes.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 医院咨询页错误提示的“确定”：关闭对话框
 */
class ErrorDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	ErrorDialogListener(Consultation_Main_Fragment activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
