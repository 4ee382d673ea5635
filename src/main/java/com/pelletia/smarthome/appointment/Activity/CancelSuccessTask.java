/*
 * Cancels a booking through the remote cancelAppointment call in the background. A failure or
 * nonzero code opens the activity's error dialog. Success hides the cancel button and toasts the
 * server message.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 预约成功详情“取消预约”：取消刚预约的号，成功时提示并隐藏按钮，失败时提示原因
 */
class CancelSuccessTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_Management_Detail_success_Activity activity;

	CancelSuccessTask(Appointment_Management_Detail_success_Activity activity) {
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
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showErrorDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		// Hiding the button stops the same booking from being cancelled again from this screen.
		activity.cancelButton.setVisibility(View.GONE);
		activity.showToast(reply.getString("message"));
	}
}
