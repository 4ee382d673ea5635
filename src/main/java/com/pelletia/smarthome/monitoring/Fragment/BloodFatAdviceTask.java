/*
 * Fetches blood fat health advice, then stores it in cachedAdvice, saves it through
 * healthPrefsEditor under the user id followed by "fat_Health_Advice", and shows it. A failed
 * reply, or one arriving after the fragment is detached, is ignored.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;
import com.pelletia.smarthome.util.AppState;

/**
 * 血脂：读取健康建议，缓存后显示
 */
class BloodFatAdviceTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodFat_Fragment fragment;

	BloodFatAdviceTask(Monitoring_BloodFat_Fragment fragment) {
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
		fragment.cachedAdvice = reply.getString("data");
		// A per-user key keeps one user's cached advice from being shown to another.
		fragment.healthPrefsEditor.putString(AppState.currentUser.getId() + "fat_Health_Advice", fragment.cachedAdvice).commit();
		fragment.showAdvice(fragment.cachedAdvice);
	}
}
