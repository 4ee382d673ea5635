/*
 * Runs the login call in the background. If the reply's code is 0, it sets the shared AppState
 * user and the login flag; any failure or other code leaves AppState unchanged.
 */
package com.pelletia.smarthome.guide;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 启动时自动登录：成功则保存当前用户并置为已登录
 */
class AutoLoginTask extends AsyncTask<String, Void, String> {

	AutoLoginTask(SplashActivity activity) {
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// params[0] is passed to the login call unchanged, and any exception becomes null so
			// that onPostExecute can skip the reply.
			return SoapClient.call("login", params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			return;
		}
		JSONObject reply = JSON.parseObject(result);
		if (reply.getIntValue("code") == 0) {
			// data holds a JSON string, which Gson parses into a UserModel.
			AppState.currentUser = new Gson().fromJson(reply.getString("data"), UserModel.class);
			AppState.isLogin = true;
		}
	}
}
