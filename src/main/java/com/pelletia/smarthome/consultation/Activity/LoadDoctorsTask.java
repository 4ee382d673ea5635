/*
 * Fetches the signed doctors for a service pack off the UI thread and hands them to the
 * select-doctor screen. doInBackground makes the "loadDoctors" SOAP call with the caller's params
 * and parses the JSON reply. onPostExecute runs on the UI thread and either shows an error dialog
 * or rebuilds the activity's doctorList and attaches a new DoctorListAdapter made from the
 * activity.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选择医生：读取服务包的签约医生（doctor_id、doctor_Name、doctor_Title、doctor_remaintimes 剩余名额），填入列表
 */
class LoadDoctorsTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_ServicePack_BuyNow_SelectDoctor_Activity activity;

	LoadDoctorsTask(Consultation_ServicePack_BuyNow_SelectDoctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// Any failure in the call or in parsing becomes null, which onPostExecute reports as a
			// network failure.
			return JSON.parseObject(SoapClient.call("loadDoctors", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		// Each successful reply replaces the whole list, and the list is filled before the adapter
		// below is created.
		activity.doctorList = new ArrayList<Map<String, Object>>();
		for (Object doctor : reply.getJSONArray("data")) {
			activity.doctorList.add((Map<String, Object>) doctor);
		}
		activity.doctorAdapter = new DoctorListAdapter(activity);
		activity.doctorListView.setAdapter(activity.doctorAdapter);
	}
}
