/*
 * Starts registration by asking registSendCode for a code to the given number, wrapping the call
 * in the activity's progress dialog; on success it opens the code-entry activity carrying the
 * activity's phoneNumber and password as username and password extras.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 注册（智慧家庭）：发送验证码，成功后进入输入验证码页
 */
class RegistrationSubmitTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Registration_Activity activity;

	RegistrationSubmitTask(PersonalCenter_Registration_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Shown on the UI thread before the call and always dismissed first in onPostExecute.
		activity.progressDialog.show();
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
		activity.progressDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showErrorDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		Intent intent = new Intent(activity, PersonalCenter_Registration_VerificationCode_Activity.class);
		intent.putExtra("username", activity.phoneNumber);
		intent.putExtra("password", activity.password);
		// This activity is not finished, so back returns to the form.
		activity.startActivity(intent);
	}
}
