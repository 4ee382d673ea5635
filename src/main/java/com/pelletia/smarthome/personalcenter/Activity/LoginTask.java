/*
 * Runs a login for two screens, the plain login page and the appointment/consult login page; the
 * constructor decides which activity field is set, and each method branches on it. The constructor
 * builds the progress dialog, onPreExecute shows it, and doInBackground sends the first parameter
 * to "login". onPostExecute closes the dialog and handles failure. On success it stores the user
 * in AppState, restarts Baidu push and saves the remembered account, auto-login flag and user id.
 * The plain page then shows a confirm dialog, while the appointment page finishes at once.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Activity;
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
 * 登录（妥妥医，登录页与预约/咨询的登录页）：保存当前用户、记住的账户与自动登录标志
 */
class LoginTask extends AsyncTask<String, Void, String> {

	private PersonalCenter_Logining_Activity loginActivity;
	private PersonalCenter_Logining_Appointment_Activity appointmentActivity;

	LoginTask(PersonalCenter_Logining_Activity activity) {
		loginActivity = activity;
		// The dialog is created here so it already exists when onPreExecute shows it.
		activity.dialog = new Myprogress(activity).createProgressDialog(activity.getString(R.string.dialog_loading));
	}

	LoginTask(PersonalCenter_Logining_Appointment_Activity activity) {
		appointmentActivity = activity;
		activity.dialog = new Myprogress(activity).createProgressDialog(activity.getString(R.string.dialog_loading));
	}

	@Override
	protected void onPreExecute() {
		if (loginActivity != null) {
			// Exactly one activity field is set, so this branch picks the dialog the constructor
			// made.
			loginActivity.dialog.show();
		} else {
			appointmentActivity.dialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Only params[0] is sent. An empty params array throws inside the try, so it ends in
			// null and the network-unavailable message.
			return SoapClient.call("login", params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Used only for getString and the application context, which both screens provide.
		Activity activity = loginActivity != null ? loginActivity : appointmentActivity;
		if (loginActivity != null) {
			loginActivity.dialog.dismiss();
		} else {
			appointmentActivity.dialog.dismiss();
		}
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply == null || reply.getIntValue("code") != 0) {
			String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
			// The plain page always uses its error dialog. The appointment page shows a retry
			// dialog when no reply came and an error dialog when the server refused.
			if (loginActivity != null) {
				loginActivity.showErrorDialog(message);
			} else if (reply == null) {
				appointmentActivity.showRetryDialog(message);
			} else {
				appointmentActivity.showErrorDialog(message);
			}
			return;
		}
		// The user is set before isLogin becomes true, so code that sees isLogin also finds
		// currentUser filled in.
		AppState.currentUser = new Gson().fromJson(reply.getString("data"), UserModel.class);
		AppState.isLogin = true;
		// 重新开启百度推送：把渠道绑定到刚登录的用户
		PushManager.startWork(activity.getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
		if (loginActivity != null) {
			PersonalCenter_Logining_Activity a = loginActivity;
			// When rememberState is not 1, an empty password is saved, which overwrites any
			// password remembered before.
			a.savePassword(a.username, a.rememberState == 1 ? a.passwordEdit.getText().toString() : "");
			// The auto-login choice is stored as the text "1" or "0".
			a.saveAutoLogin(a.autoLoginState == 1 ? "1" : "0");
			// commit() writes synchronously, so the user id is saved before the dialog appears.
			a.userPrefsEditor.putString("userID", AppState.currentUser.getId()).commit();
			// The server's success message is kept in text and shown in the confirm dialog, whose
			// button finishes the screen.
			a.text = reply.getString("message");
			a.showConfirmDialog(a.text);
		} else {
			PersonalCenter_Logining_Appointment_Activity a = appointmentActivity;
			a.saveAccount(a.username, a.rememberState == 1 ? a.passwordInput.getText().toString() : "");
			a.saveAutoLogin(a.autoLoginState == 1 ? "1" : "0");
			a.prefsEditor.putString("userID", AppState.currentUser.getId()).commit();
			// 从咨询页进入（type=1）：回到主页后打开咨询页
			if ("1".equals(a.getIntent().getStringExtra("type"))) {
				// Only a type extra of exactly "1" sets this; a missing or other value leaves
				// pendingPage as it was.
				AppState.pendingPage = 1;
			}
			// The appointment page closes at once with no success dialog.
			a.finish();
		}
	}
}
