/*
 * Confirm button of the remove-favorite dialog: dismisses it and starts RemoveDoctorTask with the
 * current user's id and the id of the doctor row at AppState.removedDoctorIndex.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 取消收藏提示框的“确定”：在服务器上取消收藏长按的那位医生
 */
class RemoveDoctorDialogListener implements View.OnClickListener {

	private final PersonalCenter_Collection_Doctor_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	RemoveDoctorDialogListener(PersonalCenter_Collection_Doctor_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		// The index must still hold the long-pressed row here; RemoveDoctorTask resets it to -1
		// afterwards.
		new RemoveDoctorTask(activity).execute(AppState.currentUser.getId(),
				String.valueOf(activity.doctorMaps.get(AppState.removedDoctorIndex).get("id")));
	}
}
