/*
 * Button handler for the real-name info dialog. It always dismisses the dialog, but it closes the
 * activity only when responseText is exactly "0". Any other value, including null, leaves the page
 * open.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 实名信息提示框：提交成功后关闭页面
 */
class MyInfDialogCloseListener implements View.OnClickListener {

	private final PersonalCenter_Regist_MyInf_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	MyInfDialogCloseListener(PersonalCenter_Regist_MyInf_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		if ("0".equals(activity.responseText)) {
			activity.finish();
		}
	}
}
