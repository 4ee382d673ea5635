/*
 * Checks the code sent to the new mobile number through "verifyCode2". After closing the progress
 * dialog, a failure shows an error dialog. On success it marks the screen with sessionCode "1",
 * writes the new number into AppState.shpUser and shows a confirm dialog whose button then
 * finishes the screen.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 验证新手机号：就诊人 id、用户 id、新手机号、验证码；成功后就诊人手机号改为新号
 */
class ModifyPhoneVerifyCodeTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_modify_ConsulationPersonLast_Activity activity;
	private String[] args;

	ModifyPhoneVerifyCodeTask(PersonalCenter_modify_ConsulationPersonLast_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// The parameters are kept so onPostExecute, which always runs after this method, can read
		// the new number.
		args = params;
		try {
			return SoapClient.call("verifyCode2", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.progressDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		if (!ok) {
			activity.showErrorDialog(message);
			return;
		}
		// This "1" is what lets ModifyPhoneConfirmDialogListener finish the screen when the dialog
		// is closed.
		activity.sessionCode = "1";
		if (AppState.shpUser != null) {
			// The new number is read from args[2], so callers must pass it as the third parameter.
			// Nothing is updated locally when shpUser is null.
			AppState.shpUser.setMobilePhone(args[2]);
		}
		activity.showConfirmDialog(message);
	}
}
