/*
 * Uploads one blood pressure measurement through saveRecord in the background. Success is silent;
 * a reply that is not ok shows the server's error toast, but only while the fragment is still
 * attached.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;

/**
 * 血压：上传一次测量结果，失败时提示
 */
class SaveRecordTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodPressure_Fragment fragment;

	SaveRecordTask(Monitoring_BloodPressure_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("saveRecord", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (!MonitorReplies.ok(reply) && fragment.isAdded()) {
			fragment.showToast(MonitorReplies.error(reply));
		}
	}
}
