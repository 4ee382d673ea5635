/*
 * Loads the hospital list through "loadHospitals" and caches the raw "data" JSON text in
 * preferences under "hospital_list_json". It then has the fragment build its switcher through
 * parseHospitalList. commit() finishes the write synchronously, so the cached value is stored
 * before that call runs.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 私人医生咨询：读取可咨询的医院，存入 "hospital_list_json" 后建立医院切换列表；失败时弹出重试提示
 */
class HospitalListTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Vip_Main_Fragment fragment;

	HospitalListTask(Consultation_Vip_Main_Fragment fragment) {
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
		if (fragment.getActivity() == null) {
			return;
		}
		// Failures here show an error dialog. The free-consultation loader, by contrast, drops
		// failures silently.
		if (reply == null || reply.getIntValue("code") != 0) {
			fragment.showErrorDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		fragment.preferences.edit().putString("hospital_list_json", reply.getString("data")).commit();
		fragment.parseHospitalList();
	}
}
