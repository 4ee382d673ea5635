/*
 * Loads a doctor for the private-doctor page through the doctorInfo call and sets the activity's
 * isLoading flag around the request. On success it stores the whole reply data and each field on
 * the activity, fills the name, title and hospital views, and puts the intro into three text
 * views. It then loads the photo when one is present and finally sets isReady, which
 * DoctorLayoutListener waits for before choosing the short or full intro. On failure isReady stays
 * unset and a message dialog shows the reason.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 私人医生页：读取医生信息（用户id 或 ""、医生id），填入姓名、职称、医院与简介
 */
class DoctorInfoTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Vip_Doctor_Activity activity;

	DoctorInfoTask(Consultation_Vip_Doctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.isLoading = true;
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
		// Cleared before the error check so that a failed load does not leave the page marked as
		// loading.
		activity.isLoading = false;
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showMessageDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		JSONObject doctor = reply.getJSONObject("data");
		activity.doctorDetail = doctor;
		activity.doctorRealName = doctor.getString("name");
		activity.doctorTitle = doctor.getString("title");
		activity.hospitalName = doctor.getString("hospitalname");
		activity.doctorDepartment = doctor.getString("department");
		activity.doctorGender = doctor.getString("gender");
		activity.doctorPhone = doctor.getString("phone");
		activity.doctorDescription = doctor.getString("intro");
		activity.nameView.setText(activity.doctorRealName);
		activity.titleView.setText(activity.doctorTitle);
		activity.hospitalView.setText(activity.hospitalName);
		activity.summaryText.setText(activity.doctorDescription);
		activity.expandText.setText(activity.doctorDescription);
		activity.introView.setText(activity.doctorDescription);
		if (!TextUtils.isEmpty(doctor.getString("photo"))) {
			CCPApplication.instance.imageLoader.displayImage(doctor.getString("photo"), activity.doctorAvatar);
		}
		activity.isReady = true;
	}
}
