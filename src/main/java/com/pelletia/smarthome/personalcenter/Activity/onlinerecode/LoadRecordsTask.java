/*
 * Loads the user's medical record list over SOAP ("loadRecords") and shows one text line per
 * record. Each raw JSON row is also kept in activity.data at the same index as its line, so
 * position n in the list and in data refer to the same record.
 */
package com.pelletia.smarthome.personalcenter.Activity.onlinerecode;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 电子病历：用户 id → 门诊（type 1：id, hospitalName, OUTPATIENTID, ZDRQ）与住院（ZYH, rysj）记录
 */
class LoadRecordsTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Records_Activity activity;

	LoadRecordsTask(PersonalCenter_Records_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("loadRecords", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		if (!ok) {
			activity.showNoticeDialog(message);
			return;
		}
		activity.data = new java.util.ArrayList<java.util.Map<String, Object>>();
		java.util.List<String> rows = new java.util.ArrayList<String>();
		for (JSONObject row : reply.getJSONArray("data").toJavaList(JSONObject.class)) {
			activity.data.add(row);
			// Rows of type "1" are outpatient and show ZDRQ; every other type is inpatient and
			// shows rysj. A row with hospitalName "A", type "1" and ZDRQ "d" reads "A  门诊 d".
			rows.add(row.getString("hospitalName") + "  " + ("1".equals(row.getString("type")) ? "门诊 " + row.getString("ZDRQ") : "住院 " + row.getString("rysj")));
		}
		// An empty result shows a no-data notice and still gets an adapter, so the list is
		// cleared.
		if (rows.isEmpty()) {
			activity.showNoticeDialog(activity.getString(R.string.ppersonal_no_data));
		}
		activity.recodeListView.setAdapter(new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
	}
}
