/*
 * Sends the question form's strings to the "submitQuestion" service off the UI thread and shows
 * whatever text comes back in a message dialog. The caller must show progressDialog before
 * executing, since onPostExecute dismisses it.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 我要提问：提交问题（用户id、内容、咨询类型 "00"/"01"、年龄），提示服务器的回复
 */
class SubmitQuestionTask extends AsyncTask<String, Void, String> {

	private final Consultation_Vip_Question_Activity activity;

	SubmitQuestionTask(Consultation_Vip_Question_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// The params array goes to the service unchanged, so its order is the service's
			// argument order. The reply's "code" is not checked, so a rejection also shows the
			// server's message. A null or unparsable reply throws here and lands in the catch,
			// which shows the localized failure string.
			JSONObject reply = JSON.parseObject(SoapClient.call("submitQuestion", params));
			return reply.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
			return activity.getString(R.string.submit_question_failed);
		}
	}

	@Override
	protected void onPostExecute(String message) {
		activity.progressDialog.dismiss();
		activity.showMessageDialog(message);
	}
}
