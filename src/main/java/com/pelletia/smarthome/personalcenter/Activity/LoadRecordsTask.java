/*
 * Loads the lab visits of each hospital through "loadLabRecords" for the health-data screen. After
 * closing the progress dialog, a failure shows a message dialog. On success, each object in the
 * "data" array is copied into a String-to-String map in the activity's dataList. The list is then
 * given the adapter from createAdapter.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 健康资料（检验）：用户 id → 各医院的检验就诊（hospitalName_p, firstTime, hospitalId, hospitalName, lastTime, shpUserId, shpUserName）
 */
class LoadRecordsTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_HealthData_Activity activity;

	LoadRecordsTask(PersonalCenter_HealthData_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("loadLabRecords", params);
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
		// Closed before branching so neither outcome leaves the dialog showing.
		activity.progressDialog.dismiss();
		if (!ok) {
			activity.showMessageDialog(message);
			return;
		}
		// Cleared so a reload replaces the visits instead of adding to them.
		activity.dataList.clear();
		for (JSONObject row : reply.getJSONArray("data").toJavaList(JSONObject.class)) {
			java.util.Map<String, String> visit = new java.util.HashMap<String, String>();
			// Every key is copied as text, so a numeric field such as hospitalId 12 becomes the
			// string "12".
			for (String key : row.keySet()) {
				visit.put(key, row.getString(key));
			}
			activity.dataList.add(visit);
		}
		// With zero visits a toast says so, but the adapter is still set below, so the list shows
		// empty rather than the old rows.
		if (activity.dataList.isEmpty()) {
			activity.showToast(activity.getString(R.string.ppersonal_no_data));
		}
		activity.listView.setAdapter(activity.createAdapter(activity.dataList));
	}
}
