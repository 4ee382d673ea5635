/*
 * Loads a doctor's profile for the second detail screen through the remote loadDoctorDetail call.
 * The raw object and key strings are saved on that activity, its views and photo are filled, and
 * the appointed flag and icon are derived from appointmentState. Failures only toast.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 医生详情（科室入口）：读取医生信息（用户id、医生id），填入各控件；appointmentState "1" 为已预约（已加入我的医师）
 */
class LoadDoctorDetailTwoTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_DoctorDetail_Two_Activity activity;

	LoadDoctorDetailTwoTask(Appointment_DoctorDetail_Two_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("loadDoctorDetail", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showToast(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		JSONObject doctor = reply.getJSONObject("data");
		// The stored fields stay on the activity after this task ends, so later code there can use
		// them without refetching.
		activity.doctorInfo = doctor;
		activity.doctorName = doctor.getString("doctor_Name");
		activity.doctorTitle = doctor.getString("doctor_Title");
		activity.doctorIntro = doctor.getString("intro");
		activity.doctorFee = doctor.getString("fee");
		activity.hospitalName = doctor.getString("hospitalname");
		activity.nameText.setText(activity.doctorName);
		activity.professionalText.setText(activity.doctorTitle);
		activity.deptText.setText(doctor.getString("deptName"));
		activity.introText.setText(activity.doctorIntro);
		activity.hospitalText.setText(activity.hospitalName);
		activity.feeText.setText(activity.doctorFee);
		// The image loader is called only for a non-empty photo URL; otherwise the image view
		// keeps whatever it showed before.
		if (!TextUtils.isEmpty(doctor.getString("photo"))) {
			CCPApplication.instance.imageLoader.displayImage(doctor.getString("photo"), activity.doctorImage);
		}
		activity.appointmentState = doctor.getString("appointmentState");
		// Only the exact string 1 counts as appointed; 0, null or anything else clears the flag
		// and shows the not-collected icon.
		activity.isAppointed = "1".equals(activity.appointmentState);
		activity.statusIcon.setImageResource(activity.isAppointed ? R.drawable.icon_collected : R.drawable.icon_collect_nor);
	}
}
