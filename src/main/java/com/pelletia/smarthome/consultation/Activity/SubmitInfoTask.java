/*
 * Sends the user's details through the "registerInfo" SOAP call, passing only the first parameter,
 * and parses the raw reply itself on the UI thread. The progress dialog closes in every case. On
 * code 0, the name, gender and identity number held by the activity are copied into
 * AppState.currentUser.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 咨询前完善信息：提交姓名、性别、身份证号、手机号
 */
class SubmitInfoTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Regist_MyInf_Consultation_Activity activity;

	SubmitInfoTask(PersonalCenter_Regist_MyInf_Consultation_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("registerInfo", params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.progressDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply != null && reply.getIntValue("code") == 0) {
			AppState.currentUser.setName(activity.name);
			AppState.currentUser.setGender(activity.gender);
			AppState.currentUser.setIdentityNumber(activity.identityNumber);
		}
		// A dialog appears after every attempt, successful or not. It shows the server's message
		// whenever a reply was parsed, and the network-unavailable string otherwise.
		activity.showDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
	}
}
