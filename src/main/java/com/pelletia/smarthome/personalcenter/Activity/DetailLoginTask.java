/*
 * Logs in from the doctor detail flow: the constructor builds the loading dialog and onPreExecute
 * shows it. The result then leads to a retry dialog when there is no reply, an error dialog for a
 * non-zero code, or a full login. A full login sets the shared user state, restarts push, saves
 * the account, the auto-login choice and the user id, then closes the page.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 医生详情页的登录：成功后回到医生详情
 */
class DetailLoginTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Logining_Appointment_Detail_Activity activity;

	DetailLoginTask(PersonalCenter_Logining_Appointment_Detail_Activity activity) {
		this.activity = activity;
		// The dialog is built when the task is constructed, so it exists before onPreExecute shows
		// it and onPostExecute dismisses it.
		activity.dialog = new Myprogress(activity).createProgressDialog(activity.getString(R.string.dialog_loading));
	}

	@Override
	protected void onPreExecute() {
		activity.dialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("login", params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.dialog.dismiss();
		if (result == null) {
			activity.showRetryDialog(activity.getString(R.string.network_unavailable));
			return;
		}
		JSONObject reply = JSON.parseObject(result);
		if (reply.getIntValue("code") != 0) {
			activity.showErrorDialog(reply.getString("message"));
			return;
		}
		AppState.currentUser = new Gson().fromJson(reply.getString("data"), UserModel.class);
		AppState.isLogin = true;
		// 重新开启百度推送：把渠道绑定到刚登录的用户
		PushManager.startWork(activity.getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
		// The password is saved only when rememberState is 1. Otherwise the username is saved with
		// an empty string, so no password is kept.
		activity.saveAccount(activity.username, activity.rememberState == 1 ? activity.passwordInput.getText().toString() : "");
		// Auto-login is stored as "1" or "0", taken from autoLoginState.
		activity.saveAutoLogin(activity.autoLoginState == 1 ? "1" : "0");
		activity.prefsEditor.putString("userID", AppState.currentUser.getId()).commit();
		activity.finish();
	}
}
