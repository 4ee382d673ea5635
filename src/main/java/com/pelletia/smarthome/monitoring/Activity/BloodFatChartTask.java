/*
 * Loads blood-fat records in the background, then on the main thread closes the progress dialog
 * and either shows the error or turns the "value" fields into chart points. It copies those points
 * into the shared AppState list and draws the chart.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.AppState;

/**
 * 血脂曲线：读取用户的血脂记录
 */
class BloodFatChartTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodFat_PicList_Activity activity;

	BloodFatChartTask(Monitoring_BloodFat_PicList_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("bloodFatChart", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// Dismissed before the check, so the dialog closes on failure too.
		activity.progressDialog.dismiss();
		if (!MonitorReplies.ok(reply)) {
			activity.showToast(MonitorReplies.error(reply));
			return;
		}
		activity.chartData = MonitorReplies.points(reply, "value");
		// Cleared first so that reloading never duplicates points in the shared list.
		AppState.chartDataList.clear();
		AppState.chartDataList.addAll(activity.chartData);
		activity.setupChart();
	}
}
