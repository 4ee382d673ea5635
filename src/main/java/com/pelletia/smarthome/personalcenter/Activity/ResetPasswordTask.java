/*
 * Sends the phone number and new password to resetPassword behind a freshly built loading dialog;
 * success sets tempResult to "0" and shows an alert with the server message, failure clears
 * tempResult and shows a retry dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 为已验证的手机号设置新密码（找回密码或注册）
 */
class ResetPasswordTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_GetBack_Password_Activity activity;

	ResetPasswordTask(PersonalCenter_GetBack_Password_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// A new dialog is created per run and stored on the activity so onPostExecute can dismiss
		// it.
		activity.dialog = new Myprogress(activity).createProgressDialog(activity.getString(R.string.dialog_loading));
		activity.dialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("resetPassword", params[0], params[1]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.dialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply == null || reply.getIntValue("code") != 0) {
			// Cleared so an earlier success cannot linger.
			activity.tempResult = null;
			activity.showRetryDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		activity.tempResult = "0";
		activity.showAlertDialog(reply.getString("message"));
	}
}
