/*
 * Fetches a doctor through the doctorInfo call. On success it keeps the data object as the
 * activity's doctor map, which also unlocks the appointment tap, then fills five text views. A
 * failure shows a long toast and leaves doctor unchanged.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 医生主页：读取医生信息（用户id 或 ""、医生id），填入姓名、职称、医院、科室与简介
 */
class LoadDoctorTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Doctor_Activity activity;

	LoadDoctorTask(Consultation_Doctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("doctorInfo", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			Toast.makeText(activity, reply == null ? "网络连接失败" : reply.getString("message"), Toast.LENGTH_LONG).show();
			return;
		}
		JSONObject doctor = reply.getJSONObject("data");
		// JSONObject implements Map, so it can be assigned directly and later read by the
		// hospitalid, hospitalname and deptId keys.
		activity.doctor = doctor;
		activity.nameView.setText(doctor.getString("name"));
		activity.titleView.setText(doctor.getString("title"));
		activity.hospitalView.setText(doctor.getString("hospitalname"));
		activity.deptView.setText(doctor.getString("department"));
		activity.introView.setText(doctor.getString("intro"));
	}
}
