/*
 * Calls cancelAppointment in the background with the task's arguments and passes the server
 * message to one of the detail screen's two message handlers, chosen by the reply code.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 预约详情“取消预约”：按就诊人、医院、医生、日期、时段取消预约；已取消、取消失败、网络错误各有提示
 */
class CancelAppointmentTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_Management_Detail_Activity activity;

	CancelAppointmentTask(Appointment_Management_Detail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("cancelAppointment", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// A null reply comes from any exception in the call or in parsing, and goes to
		// showRetryError instead.
		if (reply == null) {
			activity.showRetryError("网络连接失败");
		} else if (reply.getIntValue("code") == 0) {
			activity.showCancelError(reply.getString("message"));
		} else {
			activity.showCancelFailed(reply.getString("message"));
		}
	}
}
