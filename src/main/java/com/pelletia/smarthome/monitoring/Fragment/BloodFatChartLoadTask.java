/*
 * Loads blood fat readings, keeps the first seven in the shared chart list, shows the history
 * button only when there is any reading, and redraws the chart. Failed or late replies change
 * nothing.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;
import com.pelletia.smarthome.util.AppState;

/**
 * 血脂：读取最近 7 次测量，重画曲线
 */
class BloodFatChartLoadTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodFat_Fragment fragment;

	BloodFatChartLoadTask(Monitoring_BloodFat_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("bloodFatChart", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (!MonitorReplies.ok(reply) || !fragment.isAdded()) {
			return;
		}
		fragment.chartData = MonitorReplies.points(reply, "value");
		AppState.chartDataList.clear();
		// Example: 10 readings give min(7, 10) = 7 and keep indices 0 to 6; 3 readings keep all
		// three; 0 leaves the list empty. Server order is kept, so these are the first seven
		// returned.
		AppState.chartDataList.addAll(fragment.chartData.subList(0, Math.min(7, fragment.chartData.size())));
		fragment.hasHistory = !fragment.chartData.isEmpty();
		fragment.historyButton.setVisibility(fragment.hasHistory ? View.VISIBLE : View.GONE);
		fragment.showChart();
	}
}
