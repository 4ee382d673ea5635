/*
 * Sends the new patient's data to submitPerson in the background. This task never shows
 * progressDialog, so the caller must show it before execute, because it is dismissed here. On an
 * error it toasts the server message or a network-failure text. On code 0 it stores the message in
 * resultText and shows it in the tip dialog.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 新增就诊人：提交就诊人资料（AddConPersonBo 的 JSON），成功时弹出提示（确定后返回），失败时提示原因
 */
class SubmitPersonTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_New_ConsulationPerson_Activity activity;

	SubmitPersonTask(Appointment_New_ConsulationPerson_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("submitPerson", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		activity.progressDialog.dismiss();
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showToast(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		activity.resultText = reply.getString("message");
		activity.showTipDialog(activity.resultText);
	}
}
