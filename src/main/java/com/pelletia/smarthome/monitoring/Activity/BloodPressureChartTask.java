/*
 * Loads blood-pressure records and builds chart points from the systolic, distolic and pulse
 * fields. It mirrors them into AppState.bpChartDataList and calls setupChart; errors become a
 * toast after the progress dialog closes.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.AppState;

/**
 * 血压曲线：读取用户的血压记录
 */
class BloodPressureChartTask extends AsyncTask<String, Void, JSONObject> {

	private final Moniotring_BloodPressure_PicList_Activity activity;

	BloodPressureChartTask(Moniotring_BloodPressure_PicList_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("bloodPressureChart", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// Runs first so the dialog closes whether or not the reply is usable.
		activity.progressDialog.dismiss();
		if (!MonitorReplies.ok(reply)) {
			activity.showToast(MonitorReplies.error(reply));
			return;
		}
		activity.chartData = MonitorReplies.points(reply, "systolic", "distolic", "pulse");
		// Clearing before addAll keeps the shared list equal to this reply only.
		AppState.bpChartDataList.clear();
		AppState.bpChartDataList.addAll(activity.chartData);
		activity.setupChart();
	}
}
