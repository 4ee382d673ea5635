/*
 * Retry handler for the health-record load failure dialog: closes the dialog, shows the activity's
 * progress dialog and starts a new LoadRecordsTask for the current user's id.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 健康资料加载失败提示框的“重试”：再加载一次
 */
class RecordDialogListener implements View.OnClickListener {

	private final PersonalCenter_HealthData_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	RecordDialogListener(PersonalCenter_HealthData_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		activity.progressDialog.show();
		// Each click builds a fresh task, since an AsyncTask instance can run only once.
		new LoadRecordsTask(activity).execute(AppState.currentUser.getId());
	}
}
