/*
 * Registers the blood fat device with the server through "uploadRecord". Only on success does
 * saveMacAddress record it locally. Any failure leaves no local record, so nothing is saved until
 * the server accepts the device.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;

/**
 * 血脂：向服务器登记设备，成功后记在本地
 */
class BloodFatMacRegisterTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodFat_Fragment fragment;

	BloodFatMacRegisterTask(Monitoring_BloodFat_Fragment fragment) {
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
