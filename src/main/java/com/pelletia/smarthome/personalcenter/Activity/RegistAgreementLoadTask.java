/*
 * Fetches the registration agreement text from the agreementLoad service with the single type
 * argument, then opens the protocol activity with the returned data as the resultStr extra;
 * failures show a message dialog instead.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 取用户注册协议（类型 "00"），在协议页显示
 */
class RegistAgreementLoadTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Regist_Activity activity;

	RegistAgreementLoadTask(PersonalCenter_Regist_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("agreementLoad", params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Closed before branching so both the error and success paths leave the loading dialog
		// hidden.
		activity.loadingDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		// Code 0 is success; a non-zero code shows the server's own message.
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showMessageDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		Intent intent = new Intent(activity, PersonalCenter_Regisiter_Protocol_Activity.class);
		intent.putExtra("resultStr", reply.getString("data"));
		activity.startActivity(intent);
	}
}
