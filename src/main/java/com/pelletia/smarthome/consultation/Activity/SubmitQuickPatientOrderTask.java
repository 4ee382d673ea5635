/*
 * Submits a quick appointment order through "submitAppointment" while loadingDialog covers the
 * screen. It then shows either the confirmation dialog or an error dialog, depending on the reply.
 * onPreExecute shows the dialog that onPostExecute dismisses, so the two must stay paired.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 快速预约确认“提交订单”：提交预约，成功时弹出预约成功对话框，失败时提示原因
 */
class SubmitQuickPatientOrderTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_QuickPatient_Order_Confirm_Activity activity;

	SubmitQuickPatientOrderTask(Consultation_QuickPatient_Order_Confirm_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog.show();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("submitAppointment", params));
		} catch (Exception e) {
			e.printStackTrace();
			// null stands for any transport or parse failure, which onPostExecute reports
			// differently from a server-side rejection.
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		activity.loadingDialog.dismiss();
		// Success means code 0. getIntValue reads a missing "code" as 0, so a reply without it
		// counts as success.
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showErrorDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		activity.showConfirmDialog();
	}
}
