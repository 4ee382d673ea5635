/*
 * Loads the hospital list through the remote hospitalLoad call in the background. The data is
 * parsed into HospitalBo objects, the empty view is toggled, and a new HospitalAdapter is bound.
 * Failures open the activity's retry dialog.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.appointment.PO.HospitalBo;
import com.pelletia.smarthome.appointment.adapter.HospitalAdapter;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 选择医院：读取医院列表，填入列表；失败时弹出重试对话框
 */
class HospitalLoadTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_choosehospital_activity activity;

	HospitalLoadTask(Appointment_choosehospital_activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("hospitalLoad", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// A null reply stands for any exception in the call or parse and is shown as a network
		// failure.
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showErrorDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		activity.hospitalList = JSON.parseArray(reply.getString("data"), HospitalBo.class);
		// A successful but empty list shows the empty view; the adapter is still attached, so the
		// list just has no rows.
		activity.emptyView.setVisibility(activity.hospitalList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.adapter = new HospitalAdapter(activity, activity.hospitalList);
		activity.listView.setAdapter(activity.adapter);
	}
}
