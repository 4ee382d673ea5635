/*
 * Calls the checkPatient service off the main thread with the caller's arguments and parses the
 * reply as JSON. Back on the main thread it either shows a toast with the failure or stores the
 * returned patientId in the shared appointPerson map.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 快速预约确认：按就诊人、用户与医院取就诊人在医院的病人编号，存入 AppState.appointPerson 的 patientId
 */
class CheckPatientTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_QuickPatient_Order_Confirm_Activity activity;

	CheckPatientTask(Consultation_QuickPatient_Order_Confirm_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("checkPatient", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// A null reply means the call or the parse threw; a non-zero code shows the server's own
		// message instead.
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showToast(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		AppState.appointPerson.put("patientId", reply.getJSONObject("data").getString("patientId"));
	}
}
