/*
 * "OK" handler for notices on the ask-a-question screen; it only dismisses the dialog builder
 * given to its constructor.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 我要提问的提示框：确定后关闭
 */
class QuestionErrorDialogListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialogBuilder;

	QuestionErrorDialogListener(Consultation_Vip_Question_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
