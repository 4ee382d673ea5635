/*
 * Handles the password-change result dialog. It always dismisses the dialog. When the dialog title
 * equals the pendingText set by ModifyTask, it opens the login page with the "modify" flag and the
 * current user's phone number, then finishes this page.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.view.View;

import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 修改密码提示框：修改成功后用新密码重新登录
 */
class PasswordAlertClickListener implements View.OnClickListener {

	private final PersonalCenter_ModifyPassword_Activity activity;
	private final String title;
	private final NiftyDialogBuilder dialogBuilder;

	PasswordAlertClickListener(PersonalCenter_ModifyPassword_Activity activity, String title, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.title = title;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		// pendingText is null after a failure, so only a successful change leads to login.
		if (title.equals(activity.pendingText)) {
			Intent intent = new Intent(activity, PersonalCenter_Logining_Activity.class);
			intent.putExtra("modify", true);
			intent.putExtra("username", AppState.currentUser.getMobilePhone());
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
