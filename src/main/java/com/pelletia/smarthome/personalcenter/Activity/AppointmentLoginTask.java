/*
 * Runs the login call behind a loading dialog held on the activity. Success fills
 * AppState.currentUser from the reply's data, marks the app as logged in, saves the user id and
 * starts push before finishing. Failure leaves the page open with an error dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 登录（智慧家庭）：成功后开启推送并返回
 */
class AppointmentLoginTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Login_Appointment_Activity activity;

	AppointmentLoginTask(PersonalCenter_Login_Appointment_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Creating the dialog here, rather than in the constructor, gives each execution a fresh
		// dialog that onPostExecute then dismisses.
		activity.dialog = new Myprogress(activity).createProgressDialog(activity.getString(R.string.dialog_loading));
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
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		// Both a missing reply and any code other than 0 stop here, so AppState is only changed on
		// a successful login.
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showErrorDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		AppState.currentUser = new Gson().fromJson(reply.getString("data"), UserModel.class);
		AppState.isLogin = true;
		// The id is taken from the user just parsed, so the data must contain an id for the stored
		// value to be meaningful.
		activity.userPrefsEditor.putString("userID", AppState.currentUser.getId()).commit();
		activity.startPush();
		activity.finish();
	}
}
