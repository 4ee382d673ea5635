/*
 * Confirm button of the medical-records notice dialog. It only dismisses the dialog passed to its
 * constructor and leaves the records screen as it is.
 */
package com.pelletia.smarthome.personalcenter.Activity.onlinerecode;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 电子病历提示框的“确定”：关闭
 */
class DialogConfirmListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialogBuilder;

	DialogConfirmListener(PersonalCenter_Records_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
