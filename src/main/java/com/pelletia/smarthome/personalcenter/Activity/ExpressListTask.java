/*
 * Fetches tracking stations for an express number and company code through expressList. It then
 * fills the activity's trace list with one two-line entry per station, or puts the error text in
 * emptyView.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 物流信息：快递单号、快递公司代码 → 各站（time, context）
 */
class ExpressListTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_ExpressList_Activity activity;

	ExpressListTask(PersonalCenter_ExpressList_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("expressList", params);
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
		// The progress dialog is dismissed before the success check so it closes on both paths.
		activity.progressDialog.dismiss();
		if (!ok) {
			activity.emptyView.setText(message);
			activity.emptyView.setVisibility(View.VISIBLE);
			return;
		}
		java.util.List<String> rows = new java.util.ArrayList<String>();
		for (JSONObject row : reply.getJSONArray("data").toJavaList(JSONObject.class)) {
			// Each row becomes two lines, e.g. time 10:00 and context Shipped give
			// "10:00\nShipped".
			rows.add(row.getString("time") + "\n" + row.getString("context"));
		}
		// An empty data array still counts as success but leaves emptyView visible.
		activity.emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		activity.traceList.setAdapter(new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
	}
}
