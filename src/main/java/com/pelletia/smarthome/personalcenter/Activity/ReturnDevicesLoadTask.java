/*
 * Loads device return reasons from returnDevicesLoad and turns each data row into a code/name map
 * in the activity's items, then fills the reason spinner through fillItemNames and records the
 * chosen row's code in returnCode. Failures dismiss the progress dialog and only toast the
 * message.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 退回设备的原因（code, name）→ 原因下拉框；选中一项记下 returnCode
 */
class ReturnDevicesLoadTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_ManageOrder_OrderDetail_Activity activity;

	ReturnDevicesLoadTask(PersonalCenter_ManageOrder_OrderDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("returnDevicesLoad", params);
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
		activity.progressDialog.dismiss();
		if (!ok) {
			activity.showToast(message);
			return;
		}
		// items is cleared first so its rows match this reply alone.
		activity.items.clear();
		for (JSONObject row : reply.getJSONArray("data").toJavaList(JSONObject.class)) {
			java.util.Map<String, String> item = new java.util.HashMap<String, String>();
			item.put("code", row.getString("code"));
			item.put("name", row.getString("name"));
			activity.items.add(item);
		}
		// Sized to items before fillItemNames runs, so spinner position n maps to items.get(n).
		activity.itemNames = new String[activity.items.size()];
		activity.fillItemNames();
		activity.spinnerAdapter.addAll(activity.itemNames);
		activity.returnReasonSpinner.setAdapter(activity.spinnerAdapter);
		activity.returnReasonSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
				activity.returnCode = activity.items.get(position).get("code");
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent) {
				// With nothing selected, no code is kept.
				activity.returnCode = null;
			}
		});
	}
}
