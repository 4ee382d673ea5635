/*
 * Handles the button of the free-consultation success dialog by dismissing the dialog given at
 * construction; no fragment state changes.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 免费咨询提交成功提示的按钮：关闭对话框
 */
class TipDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	TipDialogListener(Consultation_NotVip_Main_Fragment activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
