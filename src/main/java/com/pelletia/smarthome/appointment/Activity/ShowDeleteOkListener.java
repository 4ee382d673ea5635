/*
 * Handles the return button of the cancelled-appointment notice: it dismisses the dialog, then
 * finishes the detail activity, so the user lands back on whichever screen started it.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 已取消预约提示的“返回预约”：关闭对话框，回到预约单列表
 */
class ShowDeleteOkListener implements View.OnClickListener {

	private final Appointment_Management_Detail_Activity activity;
	private final NiftyDialogBuilder dialog;

	ShowDeleteOkListener(Appointment_Management_Detail_Activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}
}
