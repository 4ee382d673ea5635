/*
 * Fetches the user's uric acid readings and draws the chart. The progress dialog is dismissed
 * first on every outcome. On success the readings become one-value chart points, are copied into
 * the shared AppState.buaChartList, and setupChart draws them.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.AppState;

/**
 * 尿酸曲线：读取用户的尿酸记录
 */
class UricAcidChartTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BUA_PicList_Activity activity;

	UricAcidChartTask(Monitoring_BUA_PicList_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("bloodFatChart", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		activity.progressDialog.dismiss();
		if (!MonitorReplies.ok(reply)) {
			activity.showToast(MonitorReplies.error(reply));
			return;
		}
		activity.chartData = MonitorReplies.points(reply, "value");
		// Clearing before addAll keeps the shared list equal to the latest reply instead of
		// growing with each load.
		AppState.buaChartList.clear();
		AppState.buaChartList.addAll(activity.chartData);
		activity.setupChart();
	}
}
