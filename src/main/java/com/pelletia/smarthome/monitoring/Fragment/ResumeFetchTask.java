/*
 * Reads blood sugar records through glucoseRecordLoader, sorts them by type into three series on
 * the fragment, and redraws the charts.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;
import com.pelletia.smarthome.monitoring.PO.XYData;

import java.util.List;

/**
 * 血糖：读取测量记录，按类型（00 空腹、01 餐前、02 餐后）各取最近 7 次，重画三条曲线
 */
class ResumeFetchTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodSugar_Fragment fragment;

	ResumeFetchTask(Monitoring_BloodSugar_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("glucoseRecordLoader", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (!MonitorReplies.ok(reply) || !fragment.isAdded()) {
			return;
		}
		// Clearing first makes a repeat load replace the points instead of appending to them.
		fragment.fastingData.clear();
		fragment.mealBeforeData.clear();
		fragment.mealAfterData.clear();
		JSONArray data = reply.getJSONArray("data");
		for (int i = 0; i < data.size(); i++) {
			JSONObject record = data.getJSONObject(i);
			String type = record.getString("type");
			// Type 01 goes to before-meal and type 02 to after-meal. Any other type, including a
			// missing one, lands in fasting.
			List<XYData> series = "01".equals(type) ? fragment.mealBeforeData
					: "02".equals(type) ? fragment.mealAfterData : fragment.fastingData;
			// Only the first seven records of each type, in reply order, are kept.
			if (series.size() < 7) {
				series.add(MonitorReplies.point(record, "value"));
			}
		}
		fragment.flagExtra = !data.isEmpty();
		fragment.refreshCharts();
	}
}
