/*
 * Uploads one blood fat measurement through "saveRecord". The progress dialog is dismissed on
 * every outcome. An error toast appears only when the call failed and the fragment is still
 * attached.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;

/**
 * 血脂：上传一次测量结果，失败时提示
 */
class BloodFatSaveRecordTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodFat_Fragment fragment;

	BloodFatSaveRecordTask(Monitoring_BloodFat_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("saveRecord", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// The dialog is dismissed before any check, so it also closes on failure or after the
		// fragment is detached.
		fragment.progressDialog.dismiss();
		if (!MonitorReplies.ok(reply) && fragment.isAdded()) {
			fragment.showToast(MonitorReplies.error(reply));
		}
	}
}
