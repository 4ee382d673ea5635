/*
 * Shows the loading dialog and loads the agreement text with RegistAgreementLoadTask, passing the
 * type code "00".
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

/**
 * 查看协议内容
 */
class ProtocolClickListener implements View.OnClickListener {

	private final PersonalCenter_Regist_Activity activity;

	ProtocolClickListener(PersonalCenter_Regist_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.show();
		new RegistAgreementLoadTask(activity).execute("00");
	}
}
