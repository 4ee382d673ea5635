/*
 * Handles the button of the free-consultation warning dialog by dismissing the dialog given at
 * construction; nothing else changes.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 免费咨询警告提示的“知道了”：关闭对话框
 */
class WarningDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	WarningDialogListener(Consultation_NotVip_Main_Fragment activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
