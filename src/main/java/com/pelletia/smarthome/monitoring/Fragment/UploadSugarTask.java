/*
 * Uploads one blood sugar measurement through saveRecord in the background. A reply that is not ok
 * is shown as the server's error toast, only while the fragment is attached.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;

/**
 * 血糖：上传一次测量结果，失败时提示
 */
class UploadSugarTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodSugar_Fragment fragment;

	UploadSugarTask(Monitoring_BloodSugar_Fragment fragment) {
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
