/*
 * Loads a doctor's schedule for the second doctor detail screen through the remote loadTimeSlots
 * call. The data is kept both as WorkInfoVo objects and as maps in timeSlots, and the maps are
 * bound to a new ScheduleAdapter in the time dialog. Failures and empty schedules are written into
 * the dialog text instead.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.WorkInfoVo;
import com.pelletia.smarthome.appointment.adapter.ScheduleAdapter;
import com.pelletia.smarthome.util.SoapClient;

import java.util.Map;

/**
 * 预约时段对话框：按医院、科室、医生读取排班，填入时段列表；没有排班时显示提示
 */
class LoadTimeSlotsTwoTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_DoctorDetail_Two_Activity activity;

	LoadTimeSlotsTwoTask(Appointment_DoctorDetail_Two_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("loadTimeSlots", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.timeDialogText.setText(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		activity.workInfos = JSON.parseArray(reply.getString("data"), WorkInfoVo.class);
		// Clearing first means a repeated load replaces the previous slots instead of adding to
		// them.
		activity.timeSlots.clear();
		for (Object slot : reply.getJSONArray("data")) {
			activity.timeSlots.add((Map<String, Object>) slot);
		}
		// With no slots, the method returns before creating an adapter, and the dialog shows the
		// no-slot message.
		if (activity.timeSlots.isEmpty()) {
			activity.timeDialogText.setText(R.string.no_time_slot);
			return;
		}
		activity.scheduleAdapter = new ScheduleAdapter(activity, activity.timeSlots);
		activity.timeListView.setAdapter(activity.scheduleAdapter);
	}
}
