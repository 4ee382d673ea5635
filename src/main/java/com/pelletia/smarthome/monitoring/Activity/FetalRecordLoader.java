/*
 * Loads records in the background, closes the progress dialog, and on success turns the "value"
 * fields into points. It replaces the contents of AppState.chartData with them before initChart
 * draws.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.AppState;

/**
 * 胎心曲线：读取用户的胎心记录
 */
class FetalRecordLoader extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodFetal_PicList_Activity activity;

	FetalRecordLoader(Monitoring_BloodFetal_PicList_Activity activity) {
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
			activity.showMessage(MonitorReplies.error(reply));
			return;
		}
		activity.xydata = MonitorReplies.points(reply, "value");
		// The shared list is emptied first, so it holds only this reply's points.
		AppState.chartData.clear();
		AppState.chartData.addAll(activity.xydata);
		activity.initChart();
	}
}
