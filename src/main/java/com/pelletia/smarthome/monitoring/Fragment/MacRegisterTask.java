/*
 * Registers a blood sugar device by passing the given parameters to the server's uploadRecord call
 * off the UI thread. Only an ok reply makes the fragment store the mac locally, so a failed call
 * saves nothing.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;

/**
 * 血糖：向服务器登记新连接的血糖仪（mac），成功后记在本地
 */
class MacRegisterTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodSugar_Fragment fragment;

	MacRegisterTask(Monitoring_BloodSugar_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("uploadRecord", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (MonitorReplies.ok(reply)) {
			fragment.saveMacAddress();
		}
	}
}
