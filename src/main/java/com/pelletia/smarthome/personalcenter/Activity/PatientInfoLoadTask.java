/*
 * Loads the patient's hospital-registered phone number and medical card on a background thread
 * through "patientInfoLoad". On success it fills the mobile and card fields and records whether
 * the card may be edited. Any failure shows the error dialog and changes no fields.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 就诊人在医院登记的手机号与就诊卡：医院 id、就诊人 id；可改卡时编辑模式也可改卡号
 */
class PatientInfoLoadTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_modify_ConsulationPerson_Activity activity;
	private String[] args;

	PatientInfoLoadTask(PersonalCenter_modify_ConsulationPerson_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		args = params;
		try {
			return SoapClient.call("patientInfoLoad", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.progressDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		// An early return keeps the fields and cardEditable unchanged on failure.
		if (!ok) {
			activity.showErrorDialog(message);
			return;
		}
		JSONObject data = reply.getJSONObject("data");
		// Only the exact string "1" enables card editing. Null, "0" or any other value disables
		// it.
		activity.cardEditable = "1".equals(data.getString("cardEditable"));
		((android.widget.EditText) activity.findViewById(R.id.mobile)).setText(data.getString("mobilePhone"));
		activity.medicalCardEdit.setText(data.getString("medicalCardNo"));
	}
}
