/*
 * Fetches the user's questions through "consultationList" with params[0] as the user id and
 * params[1] as the hospital id. The result replaces the contents of fragment.questions in place,
 * and the adapter is notified. RefreshTask and LoadMoreTask reuse the recorded hospital id to
 * reload the same hospital.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

import java.util.Map;

/**
 * 医院咨询页：读取用户在所选医院的提问，填入列表
 */
class LoadConsultationsTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Main_Fragment fragment;

	LoadConsultationsTask(Consultation_Main_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		// The hospital id is recorded before the call, so the pull handlers keep it even if the
		// call fails.
		fragment.hospitalId = params[1];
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
		// onRefreshComplete runs first on every outcome, including detach and failure, so the pull
		// indicator always collapses.
		fragment.onRefreshComplete();
		if (fragment.getActivity() == null || reply == null || reply.getIntValue("code") != 0) {
			return;
		}
		fragment.questions.clear();
		for (Object question : reply.getJSONArray("data")) {
			fragment.questions.add((Map<String, Object>) question);
		}
		fragment.questionAdapter.notifyDataSetChanged();
	}
}
