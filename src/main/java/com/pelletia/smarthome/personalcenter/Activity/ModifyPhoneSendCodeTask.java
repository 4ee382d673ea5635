/*
 * Sends a new verification code to the new mobile number through "sendCode3", passing the
 * parameters unchanged. After the reply it closes the progress dialog and always shows a toast.
 * Success and failure look the same to the user, and only the text differs: the server's message,
 * or the network-unavailable string.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 向新手机号重发验证码：用户 id、新手机号、类型 03、是否显示
 */
class ModifyPhoneSendCodeTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_modify_ConsulationPersonLast_Activity activity;
	private String[] args;

	ModifyPhoneSendCodeTask(PersonalCenter_modify_ConsulationPersonLast_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		args = params;
		try {
			return SoapClient.call("sendCode3", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Dismissed before parsing so the dialog closes even when no reply came.
		activity.progressDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		// Shown for every outcome, so this task leaves the countdown and the screen as they are.
		activity.showToast(message);
	}
}
