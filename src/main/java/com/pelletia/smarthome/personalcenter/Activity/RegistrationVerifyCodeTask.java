/*
 * Creates the account and logs in as one background job: register takes the three arguments, and
 * only if it answers code 0 is a login call made with the first two as username and password. The
 * login reply then fills AppState.currentUser, marks the app logged in, and restarts the main
 * activity.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 注册（智慧家庭）：用验证码创建账户，随即登录并进入主页
 */
class RegistrationVerifyCodeTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Registration_VerificationCode_Activity activity;

	RegistrationVerifyCodeTask(PersonalCenter_Registration_VerificationCode_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			String result = SoapClient.call("register", params[0], params[1], params[2]);
			// A register failure is returned as is so its message reaches the dialog; an
			// unreadable reply throws and ends as null.
			if (JSON.parseObject(result).getIntValue("code") != 0) {
				return result;
			}
			JSONObject login = new JSONObject();
			login.put("username", params[0]);
			login.put("password", params[1]);
			return SoapClient.call("login", login.toJSONString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showErrorDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		AppState.currentUser = new Gson().fromJson(reply.getString("data"), UserModel.class);
		AppState.isLogin = true;
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP drops activities above an existing main activity instead of stacking a new one
		// on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
