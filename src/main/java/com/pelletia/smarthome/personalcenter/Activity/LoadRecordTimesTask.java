/*
 * Loads the visits recorded at one hospital through "loadRecordTimes" for the medical-record-time
 * screen. The raw reply, or null on an exception, reaches onPostExecute. That method always closes
 * the progress dialog and shows a toast on failure. On success it replaces recordList with the
 * parsed HealthRecordBo list and calls updateList.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.personalcenter.PO.HealthRecordBo;

/**
 * 病历时间：医院 id、用户 id → 各次就诊（HealthRecordBo）
 */
class LoadRecordTimesTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_MedicalRecordTime_Activity activity;

	LoadRecordTimesTask(PersonalCenter_MedicalRecordTime_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("loadRecordTimes", params);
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
		// Dismissed before the result check so the dialog closes on both outcomes.
		activity.progressDialog.dismiss();
		if (!ok) {
			activity.showToast(message);
			return;
		}
		// The whole list is replaced rather than merged; updateList must come after this
		// assignment to show the new visits.
		activity.recordList = new com.google.gson.Gson().<java.util.List<HealthRecordBo>>fromJson(reply.getJSONArray("data").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<HealthRecordBo>>() {}.getType());
		activity.updateList();
	}
}
