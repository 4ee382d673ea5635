/*
 * Submits an appointment in the background with the caller's string parameters, showing the
 * progress dialog before the call and closing it afterwards. A reply with code 0 opens the success
 * detail activity with data.id; a null reply or any other code shows an error dialog instead.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 预约信息确认“提交”：提交预约；成功后打开预约成功详情页，失败时提示原因
 */
class SubmitAppointmentTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_appointmentinfo_activity activity;

	SubmitAppointmentTask(Appointment_appointmentinfo_activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog.show();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("submitAppointment", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		activity.progressDialog.dismiss();
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showErrorDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		Intent intent = new Intent(activity, Appointment_Management_Detail_success_Activity.class);
		intent.putExtra("id", reply.getJSONObject("data").getString("id"));
		activity.startActivity(intent);
		// Finishing after startActivity removes the info page from the back stack, so pressing
		// Back on the success page skips it.
		activity.finish();
	}
}
