/*
 * Checks an account and verification code with the registVerifyCode service; on success it opens
 * the password-setting activity with the activity's username as phonenum and finishes the
 * verification page, otherwise it shows the error in a dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 注册：校验验证码，通过后去设置密码页
 */
class RegistVerifyCodeTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Regist_VerificationCode_Activity activity;

	RegistVerifyCodeTask(PersonalCenter_Regist_VerificationCode_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Expects two arguments in order; fewer throws inside the try and ends as the network
			// message.
			return SoapClient.call("registVerifyCode", params[0], params[1]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showMessageDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		Intent intent = new Intent(activity, PersonalCenter_GetBack_Password_Activity.class);
		intent.putExtra("phonenum", activity.username);
		activity.startActivity(intent);
		// Finishing removes the verification page from the back stack.
		activity.finish();
	}
}
