/*
 * Re-requests a verification code through requestCode, sending only the first parameter with type
 * "01"; a message dialog appears only when the call or the server fails.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 找回密码：重新发送验证码（类型 "01"）
 */
class ForgetSendCodeTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_ForgetPassword_VerificationCode_Activity activity;

	ForgetSendCodeTask(PersonalCenter_ForgetPassword_VerificationCode_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Parameters beyond the first are ignored.
			return SoapClient.call("requestCode", params[0], "01");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply == null || reply.getIntValue("code") != 0) {
			// Success is silent; the dialog text is the server message, or the network-unavailable
			// string when there was no reply.
			activity.showMessageDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
		}
	}
}
