/*
 * Confirm button of the relation dialog; it only dismisses the dialog and stores nothing, since
 * the KindredListener items do the picking.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 关系选择框的“确定”：关闭
 */
class KindredDialogConfirmListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialogBuilder;

	KindredDialogConfirmListener(PersonalCenter_Add_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
	}
}
