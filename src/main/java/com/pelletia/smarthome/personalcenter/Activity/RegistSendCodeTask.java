/*
 * Asks the registSendCode service to resend a verification code to the given account; only
 * failures are reported, through the activity's message dialog, and success stays silent.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 注册：重新发送验证码
 */
class RegistSendCodeTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Regist_VerificationCode_Activity activity;

	RegistSendCodeTask(PersonalCenter_Regist_VerificationCode_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("registSendCode", params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		// A null reply means the call threw or returned nothing, so the generic network text
		// replaces the server message.
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showMessageDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
		}
	}
}
