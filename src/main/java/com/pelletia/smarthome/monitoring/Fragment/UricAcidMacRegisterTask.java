/*
 * Registers a uric acid device by passing the given parameters to the server's uploadRecord call
 * off the UI thread. Only an ok reply makes the fragment store the mac locally, so a failed call
 * saves nothing.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;

/**
 * 尿酸：向服务器登记新连接的设备（mac），成功后记在本地
 */
class UricAcidMacRegisterTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BUA_Fragment fragment;

	UricAcidMacRegisterTask(Monitoring_BUA_Fragment fragment) {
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
