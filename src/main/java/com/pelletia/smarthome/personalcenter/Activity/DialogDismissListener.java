/*
 * Only dismisses the medical records dialog. The records page stays open and its data is left as
 * it was.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 门诊病历提示框的“确定”：关闭
 */
class DialogDismissListener implements View.OnClickListener {

	private final PersonalCenter_Medical_Records_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	DialogDismissListener(PersonalCenter_Medical_Records_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
