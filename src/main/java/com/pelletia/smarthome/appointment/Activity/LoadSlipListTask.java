/*
 * Loads the user's bookings through the remote loadSlipList call, with the activity's loading flag
 * set while the request runs. The items list is then refilled in place and the empty view is
 * toggled. Errors open the error dialog.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

import java.util.Map;

/**
 * 预约单：读取用户的预约列表，填入列表；没有预约时显示空白提示，失败时弹出提示
 */
class LoadSlipListTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_Managementslip_Activity activity;

	LoadSlipListTask(Appointment_Managementslip_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Set on the UI thread before the background call, so the activity can tell a request is
		// running.
		activity.loading = true;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("loadSlipList", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(JSONObject reply) {
		// Cleared before the checks, so it is also reset on failure.
		activity.loading = false;
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showErrorDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		activity.items.clear();
		for (Object slip : reply.getJSONArray("data")) {
			activity.items.add((Map<String, Object>) slip);
		}
		activity.emptyView.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
		// The adapter is created once and afterwards only notified, because the items list it is
		// built on is refilled in place.
		if (activity.slipAdapter == null) {
			activity.slipAdapter = new SlipAdapter(activity);
			activity.listView.setAdapter(activity.slipAdapter);
		} else {
			activity.slipAdapter.notifyDataSetChanged();
		}
	}
}
