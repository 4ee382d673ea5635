/*
 * Handles the button on the new-password notice. The dialog always closes, and only when the
 * activity's tempResult is "0" does it go to the login page with the phone number filled in.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 设置新密码的提示框：密码已设置时用新密码去登录
 */
class AlertDialogListener implements View.OnClickListener {

	private final PersonalCenter_GetBack_Password_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	AlertDialogListener(PersonalCenter_GetBack_Password_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		if ("0".equals(activity.tempResult)) {
			Intent intent = new Intent(activity, PersonalCenter_Logining_Activity.class);
			intent.putExtra("modify", true);
			intent.putExtra("username", activity.getIntent().getStringExtra("phonenum"));
			// CLEAR_TOP drops any activities above an existing login page, and finish() removes
			// this page, so pressing back does not return to password recovery.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
