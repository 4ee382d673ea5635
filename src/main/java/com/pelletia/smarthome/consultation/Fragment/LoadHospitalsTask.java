/*
 * Loads the hospital list through "loadHospitals", caches the raw "data" text under
 * "hospital_list_json", and then calls loadHospitalList to rebuild the switcher. Any failure,
 * whether detach, no reply or a non-zero code, returns silently. No dialog appears and the
 * switcher keeps what it had.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 免费咨询：读取可咨询的医院，存入 "hospital_list_json" 后建立医院切换列表
 */
class LoadHospitalsTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_NotVip_Main_Fragment fragment;

	LoadHospitalsTask(Consultation_NotVip_Main_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("loadHospitals", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (fragment.getActivity() == null || reply == null || reply.getIntValue("code") != 0) {
			return;
		}
		// commit() writes synchronously, so the cache is updated before loadHospitalList runs.
		fragment.prefs.edit().putString("hospital_list_json", reply.getString("data")).commit();
		fragment.loadHospitalList();
	}
}
