/*
 * Fetches outpatient records through loadConsultations with hospital id and user id, and parses
 * them with Gson into consultationList. It copies each record's time and name into a map list and
 * binds that list to recordListView; errors go to showNiftyDialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.personalcenter.PO.ConsulatationInfo;

/**
 * 门诊病历：医院 id、用户 id → 会诊时间与名称（ConsulatationInfo）
 */
class LoadConsultationsTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Medical_Records_Activity activity;

	LoadConsultationsTask(PersonalCenter_Medical_Records_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("loadConsultations", params);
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
		// On failure the previous list and adapter stay untouched.
		if (!ok) {
			activity.showNiftyDialog(message);
			return;
		}
		// Gson parses the fastjson array, serialized back to text, so the list holds
		// ConsulatationInfo objects.
		activity.consultationList = new com.google.gson.Gson().<java.util.List<ConsulatationInfo>>fromJson(reply.getJSONArray("data").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<ConsulatationInfo>>() {}.getType());
		// dataList is recreated, not cleared, on every successful load.
		activity.dataList = new java.util.ArrayList<java.util.Map<String, Object>>();
		for (ConsulatationInfo info : activity.consultationList) {
			java.util.Map<String, Object> row = new java.util.HashMap<String, Object>();
			row.put("hzsj", info.getHzsj());
			row.put("mc", info.getMc());
			activity.dataList.add(row);
		}
		// SimpleAdapter maps key mc to the first line and hzsj to the second, so the name appears
		// above the time.
		activity.recordListView.setAdapter(new android.widget.SimpleAdapter(activity, activity.dataList, android.R.layout.simple_list_item_2,
				new String[] { "mc", "hzsj" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
