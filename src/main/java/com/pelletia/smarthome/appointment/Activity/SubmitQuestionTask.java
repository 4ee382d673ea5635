/*
 * Submits a guide question in the background and handles the reply three ways. With no reply, the
 * submit-error dialog shows a network-failure text. Code 0 puts the server message in the tip
 * dialog. Any other code shows it in the warning dialog. In every case the loading dialog is
 * dismissed first.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 导诊提问：提交问题（用户id、内容、类型 "00"/"01"、年龄）；成功时弹出提示（确定后返回），被拒时弹出警告，失败时提示
 */
class SubmitQuestionTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_Guide_Question_Activity activity;

	SubmitQuestionTask(Appointment_Guide_Question_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("submitQuestion", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		activity.loadingDialog.dismiss();
		if (reply == null) {
			activity.showSubmitError("网络连接失败");
		} else if (reply.getIntValue("code") == 0) {
			activity.showTipDialog(reply.getString("message"));
		} else {
			activity.showWarningDialog(reply.getString("message"));
		}
	}
}
