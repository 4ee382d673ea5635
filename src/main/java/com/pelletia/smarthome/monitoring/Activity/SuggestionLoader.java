/*
 * Loads the explanation text and abnormal items for one test item and fills the detail screen. On
 * success it sets the message text, parses the data's items string into strings, appends them to
 * the activity's list and calls initList. On failure only the error text is shown.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;

/**
 * 异常值详情：读取该检测项目的异常说明与异常项
 */
class SuggestionLoader extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodPressure_Suggest_Activity activity;

	SuggestionLoader(Monitoring_BloodPressure_Suggest_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("suggestionLoader", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (!MonitorReplies.ok(reply)) {
			activity.showMessage(MonitorReplies.error(reply));
			return;
		}
		JSONObject data = reply.getJSONObject("data");
		activity.message.setText(data.getString("message"));
		// addAll appends, so each successful run adds to whatever the list already holds.
		activity.list.addAll(com.alibaba.fastjson.JSON.parseArray(data.getString("items"), String.class));
		activity.initList();
	}
}
