/*
 * Sends the phone number to request a verification code while the page's loading dialog shows. On
 * code 0 it opens the code-entry page with the number passed as "username".
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 注册第一步：检查手机号并发送验证码，成功后进入输入验证码页
 */
class CheckRegisterPhoneTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Regist_Activity activity;

	CheckRegisterPhoneTask(PersonalCenter_Regist_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog.show();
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
		activity.loadingDialog.dismiss();
		// A null result means the call threw, and it is reported as network unavailable before any
		// parsing.
		if (result == null) {
			activity.showMessageDialog(activity.getString(R.string.network_unavailable));
			return;
		}
		JSONObject reply = JSON.parseObject(result);
		if (reply.getIntValue("code") != 0) {
			activity.showMessageDialog(reply.getString("message"));
			return;
		}
		Intent intent = new Intent(activity, PersonalCenter_Regist_VerificationCode_Activity.class);
		// The number comes from the activity's phoneNumber field, not from params, so the two must
		// hold the same value when the task starts.
		intent.putExtra("username", activity.phoneNumber);
		activity.startActivity(intent);
	}
}
