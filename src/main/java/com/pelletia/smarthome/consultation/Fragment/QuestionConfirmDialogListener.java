/*
 * Handles the confirm button of the hospital page's question-success dialog by dismissing the
 * dialog given at construction; nothing else changes.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 医院咨询页提问成功提示的“确定”：关闭对话框
 */
class QuestionConfirmDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	QuestionConfirmDialogListener(Consultation_Main_Fragment activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
