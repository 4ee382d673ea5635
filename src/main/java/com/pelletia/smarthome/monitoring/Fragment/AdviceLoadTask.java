/*
 * Fetches blood sugar health advice, then stores it in adviceText, saves it in preferences under
 * the user id followed by "suger_Health_Advice", and shows it. A failed reply, or a late one
 * arriving after the fragment is detached, is ignored.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;
import com.pelletia.smarthome.util.AppState;

/**
 * 血糖：读取健康建议，缓存后显示
 */
class AdviceLoadTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodSugar_Fragment fragment;

	AdviceLoadTask(Monitoring_BloodSugar_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("fetchAdvice", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (!MonitorReplies.ok(reply) || !fragment.isAdded()) {
			return;
		}
		fragment.adviceText = reply.getString("data");
		// The key combines the current user id with the suffix, so each user keeps their own
		// cached advice.
		fragment.prefsEditor.putString(AppState.currentUser.getId() + "suger_Health_Advice", fragment.adviceText).commit();
		fragment.showAdvice(fragment.adviceText);
	}
}
