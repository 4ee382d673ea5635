/*
 * Loads one visit's medical record through "medicalRecordLoad" and shows it in the screen's web
 * view. There is no dialog and no branch that returns early: success and failure both end in one
 * loadDataWithBaseURL call.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 一次就诊的病历：病人 id、医院 id、就诊日期、病历 id → HTML
 */
class MedicalRecordLoadTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_MedicalRecordLabel_Activity activity;

	MedicalRecordLoadTask(PersonalCenter_MedicalRecordLabel_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("medicalRecordLoad", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		// On success the "data" string is rendered as HTML. On failure the plain message is loaded
		// as text/html, so the web view itself shows the error. There is no base URL, and the
		// content is read as utf-8.
		activity.webView.loadDataWithBaseURL(null, ok ? reply.getString("data") : message, "text/html", "utf-8", null);
	}
}
