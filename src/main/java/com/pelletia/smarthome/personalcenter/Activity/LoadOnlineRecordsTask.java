/*
 * Loads the reports and test items of one lab visit through "loadOnlineRecords" and shows them in
 * two lists on the health-data detail screen. The background step returns the raw reply or null.
 * On failure the UI step shows only a long toast. On success it expects the "data" object to hold
 * two arrays, "records" and "items". Each array is parsed by Gson into a list on the activity and
 * shown with a built-in one-line ArrayAdapter. Then setListViewHeight is called on both lists.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.model.OnlineRecord;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.model.OnlineRecordItem;

/**
 * 一次检验就诊的报告：就诊人 id、首次与末次时间 → 报告（records）与检验项目（items）
 */
class LoadOnlineRecordsTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_HealthData_Detail_Activity activity;

	LoadOnlineRecordsTask(PersonalCenter_HealthData_Detail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("loadOnlineRecords", params);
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
			// This task has no progress dialog, so the toast is the only feedback on failure.
			android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_LONG).show();
			return;
		}
		// Both arrays are read from this one object, so the two lists always come from the same
		// reply.
		JSONObject data = reply.getJSONObject("data");
		// Each fastjson array is re-serialized to text so Gson can map it to the typed model list.
		activity.onlineRecords = new com.google.gson.Gson().<java.util.List<OnlineRecord>>fromJson(data.getJSONArray("records").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<OnlineRecord>>() {}.getType());
		activity.onlineRecordItems = new com.google.gson.Gson().<java.util.List<OnlineRecordItem>>fromJson(data.getJSONArray("items").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<OnlineRecordItem>>() {}.getType());
		// ArrayAdapter fills simple_list_item_1 with each element's toString(), so what the rows
		// show depends on OnlineRecord's toString.
		activity.firstListView.setAdapter(new android.widget.ArrayAdapter<OnlineRecord>(activity, android.R.layout.simple_list_item_1, activity.onlineRecords));
		activity.secondListView.setAdapter(new android.widget.ArrayAdapter<OnlineRecordItem>(activity, android.R.layout.simple_list_item_1, activity.onlineRecordItems));
		// Called only after both adapters are set, so each call works on the freshly loaded rows.
		activity.setListViewHeight(activity.firstListView);
		activity.setListViewHeight(activity.secondListView);
	}
}
