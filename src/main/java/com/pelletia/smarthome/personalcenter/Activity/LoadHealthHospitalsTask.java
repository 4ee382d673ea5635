/*
 * Fetches the hospital list through the SOAP call "hospitalLoad" and fills the hospital picker of
 * the health-data screen with it. doInBackground returns the raw reply text, or null when the call
 * throws. onPostExecute runs on the UI thread and parses that text with fastjson. On failure it
 * shows a confirm dialog; on success it writes hospitals, hospitalMaps and the list adapter
 * straight into the activity, so icons, hospitalMaps and hospitalListView must already exist
 * before execute is called.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.HospitalBo;
import com.pelletia.smarthome.appointment.adapter.HospitalAdapter;
import com.pelletia.smarthome.util.SoapClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医院列表 → hospitals、hospitalMaps 与列表
 */
class LoadHealthHospitalsTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_healthdata_choosehospital_activity activity;

	LoadHealthHospitalsTask(PersonalCenter_healthdata_choosehospital_activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("hospitalLoad", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		// A null reply means the call failed or returned nothing; any code other than 0 is a
		// server refusal, and its own "message" is shown.
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showConfirmDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		activity.gson = new Gson();
		// The "data" field is read back as text and mapped by Gson into a List of HospitalBo,
		// replacing the previous list.
		activity.hospitals = activity.gson.fromJson(reply.getString("data"), new TypeToken<List<HospitalBo>>() {
		}.getType());
		// Cleared first so a second load replaces the rows instead of appending duplicates.
		activity.hospitalMaps.clear();
		for (int i = 0; i < activity.hospitals.size(); i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("name", activity.hospitals.get(i).getName());
			// Icons repeat in a cycle: with 3 icons, the hospital at index 4 gets icons[1]; an
			// empty icons array would make the modulo throw.
			row.put("icon", activity.icons[i % activity.icons.length]);
			activity.hospitalMaps.add(row);
		}
		// The adapter is built from hospitals, so hospitalMaps plays no part in what this list
		// shows.
		activity.hospitalAdapter = new HospitalAdapter(activity, activity.hospitals);
		activity.hospitalListView.setAdapter(activity.hospitalAdapter);
	}
}
