/*
 * Fetches the user's questions through "consultationList" and replaces the contents of
 * fragment.consultationList in place. The adapter holds that same list, so it shows the new rows
 * after notifyDataSetChanged. fragment.dataLoaded is set only after a successful load. A failure
 * leaves the previous list and shows nothing.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

import java.util.Map;

/**
 * 私人医生咨询：读取用户在所选医院的提问与回复，填入“我的提问”列表
 */
class ConsultationListTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Vip_Main_Fragment fragment;

	ConsultationListTask(Consultation_Vip_Main_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("consultationList", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(JSONObject reply) {
		// A null getActivity() means the fragment detached before the reply arrived, so no views
		// are touched.
		if (fragment.getActivity() == null || reply == null || reply.getIntValue("code") != 0) {
			return;
		}
		// The list is cleared and refilled rather than replaced, which keeps the adapter's
		// reference pointing at live data.
		fragment.consultationList.clear();
		for (Object question : reply.getJSONArray("data")) {
			fragment.consultationList.add((Map<String, Object>) question);
		}
		fragment.dataLoaded = true;
		fragment.consultationAdapter.notifyDataSetChanged();
	}
}
