/*
 * Checks the login with the remote loginCheck call before booking. On the UI thread it closes the
 * loading dialog, then either toasts the failure or opens the appointment-time dialog for the
 * clicked view.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 医生详情“预约挂号”：向服务器确认用户仍有效，再弹出可预约时段
 */
class LoginCheckTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_DoctorDetail_Activity activity;
	private final View view;

	LoginCheckTask(Appointment_DoctorDetail_Activity activity, View view) {
		this.activity = activity;
		// The clicked view is kept so it can be passed to ShowAppointmentTimedialog once the check
		// succeeds.
		this.view = view;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("loginCheck", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		activity.loadingDialog.dismiss();
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showToast(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		activity.ShowAppointmentTimedialog(view);
	}
}
