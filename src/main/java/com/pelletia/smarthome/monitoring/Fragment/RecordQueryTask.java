/*
 * Loads the uric acid chart through the bloodFatChart call, keeps the full point list on the
 * fragment and copies at most the first seven points into the shared AppState list.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;
import com.pelletia.smarthome.util.AppState;

/**
 * 尿酸：读取最近 7 次测量，重画曲线
 */
class RecordQueryTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BUA_Fragment fragment;

	RecordQueryTask(Monitoring_BUA_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("bloodFatChart", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// On a failed call or a detached fragment, the old chart and list stay as they were.
		if (!MonitorReplies.ok(reply) || !fragment.isAdded()) {
			return;
		}
		fragment.chartDataList = MonitorReplies.points(reply, "value");
		AppState.buaChartList.clear();
		// Math.min keeps subList in range: 3 points copy 3, and 12 points copy the first 7.
		AppState.buaChartList.addAll(fragment.chartDataList.subList(0, Math.min(7, fragment.chartDataList.size())));
		fragment.showPicList = !fragment.chartDataList.isEmpty();
		fragment.picListLink.setVisibility(fragment.showPicList ? View.VISIBLE : View.GONE);
		fragment.showChart();
	}
}
