/*
 * Removes a doctor from the user's list through the remote cancelAppointment2 call, run off the
 * main thread. On the UI thread, code 0 resets the activity's appointed state and icon. The
 * server's message is then shown in a confirm dialog whatever the code.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 医生详情底部“取消预约”：把医生移出用户的我的医师（用户id、医生id），提示服务器的回复
 */
class CancelDoctorAppointmentTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_DoctorDetail_Activity activity;

	CancelDoctorAppointmentTask(Appointment_DoctorDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("cancelAppointment2", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// A null reply means the call or JSON parse threw. Only a toast is shown and the appointed
		// state is left unchanged.
		if (reply == null) {
			activity.showToast("网络连接失败");
			return;
		}
		if (reply.getIntValue("code") == 0) {
			activity.appointmentState = "0";
			activity.isAppointed = false;
			activity.statusIcon.setImageResource(R.drawable.icon_collect_nor);
		}
		activity.showConfirmDialog(reply.getString("message"));
	}
}
