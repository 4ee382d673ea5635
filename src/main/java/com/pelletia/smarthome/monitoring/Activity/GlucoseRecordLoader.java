/*
 * Loads glucose records and sorts each one by its type field into one of three point lists, then
 * publishes the first of them to AppState and draws the chart.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.AppState;

/**
 * 血糖曲线：读取用户的血糖记录，按类型（00 空腹、01 餐前、02 餐后）分成三条曲线
 */
class GlucoseRecordLoader extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodSuager_PicList_Activity activity;

	GlucoseRecordLoader(Monitoring_BloodSuager_PicList_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("glucoseRecordLoader", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// Closed before the reply check, so it also closes on failure.
		activity.progressDialog.dismiss();
		if (!MonitorReplies.ok(reply)) {
			activity.showMessage(MonitorReplies.error(reply));
			return;
		}
		JSONArray data = reply.getJSONArray("data");
		for (int i = 0; i < data.size(); i++) {
			JSONObject record = data.getJSONObject(i);
			String type = record.getString("type");
			if ("01".equals(type)) {
				activity.xydata_be.add(MonitorReplies.point(record, "value"));
			} else if ("02".equals(type)) {
				activity.xydata_af.add(MonitorReplies.point(record, "value"));
			} else {
				activity.xydata_br.add(MonitorReplies.point(record, "value"));
			}
		}
		// This shares the list object itself, not a copy, so later changes to xydata_br also show
		// in AppState.chartData.
		AppState.chartData = activity.xydata_br;
		activity.initChart();
	}
}
