/*
 * Calls bookAppointment in the background with the task's arguments and updates the
 * department-entry doctor detail screen. Code 0 marks the doctor as appointed and switches the
 * icon; the server message is shown for any reply.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 医生详情（科室入口）底部“预约”：把医生加入用户的我的医师（用户id、医生id），提示服务器的回复
 */
class BookAppointmentTwoTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_DoctorDetail_Two_Activity activity;

	BookAppointmentTwoTask(Appointment_DoctorDetail_Two_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// Any network or parse exception becomes null, which shows a connection-failure toast
			// instead of the dialog.
			return JSON.parseObject(SoapClient.call("bookAppointment", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (reply == null) {
			activity.showToast("网络连接失败");
			return;
		}
		if (reply.getIntValue("code") == 0) {
			activity.appointmentState = "1";
			activity.isAppointed = true;
			activity.statusIcon.setImageResource(R.drawable.icon_collected);
		}
		activity.showConfirmDialog(reply.getString("message"));
	}
}
