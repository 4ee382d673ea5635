/*
 * Reads the user's patient list through the remote fetchInfo call. The activity's progress dialog
 * is closed, then both the typed treatments list and the map list used by the patient picker are
 * filled. Failures only toast.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.appointment.PO.TreatmentBo;
import com.pelletia.smarthome.util.SoapClient;

import java.util.Map;

/**
 * 预约信息确认：读取用户的就诊人列表，供就诊人对话框选择
 */
class FetchInfoTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_appointmentinfo_activity activity;

	FetchInfoTask(Appointment_appointmentinfo_activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("fetchInfo", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(JSONObject reply) {
		// The progress dialog is closed before the checks, so it also goes away on failure.
		activity.progressDialog.dismiss();
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showToast(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		activity.treatments = JSON.parseArray(reply.getString("data"), TreatmentBo.class);
		activity.adapterData.clear();
		// The same data array is kept twice: as TreatmentBo objects and as raw maps.
		for (Object person : reply.getJSONArray("data")) {
			activity.adapterData.add((Map<String, Object>) person);
		}
	}
}
