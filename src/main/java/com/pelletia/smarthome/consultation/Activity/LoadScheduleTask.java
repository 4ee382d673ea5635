/*
 * Reads the time slots for a quick appointment through the "loadTimeSlots" SOAP call and shows
 * them in the activity's schedule list. The reply's data array is parsed twice: once into
 * WorkInfoVo objects kept in workInfos, and once as raw maps given to a ScheduleAdapter. A
 * failure, or an empty list, puts a message in tipView. Only a non-empty list enables the submit
 * button.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.WorkInfoVo;
import com.pelletia.smarthome.appointment.adapter.ScheduleAdapter;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;
import java.util.Map;

/**
 * 快速预约：按医院、科室、医生读取排班，填入时段列表后允许确认；没有排班时显示提示
 */
class LoadScheduleTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_QuickPatient_Activity activity;

	LoadScheduleTask(Consultation_QuickPatient_Activity activity) {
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
		// The field is replaced before the error check, so even after a failure scheduleItems
		// holds a new empty list.
		activity.scheduleItems = new ArrayList<Map<String, Object>>();
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.tipView.setText(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		// Both parses read the same data array, so workInfos and scheduleItems match in length and
		// order, index for index.
		activity.workInfos = JSON.parseArray(reply.getString("data"), WorkInfoVo.class);
		for (Object slot : reply.getJSONArray("data")) {
			activity.scheduleItems.add((Map<String, Object>) slot);
		}
		activity.scheduleAdapter = new ScheduleAdapter(activity, activity.scheduleItems);
		activity.scheduleList.setAdapter(activity.scheduleAdapter);
		if (activity.scheduleItems.isEmpty()) {
			activity.tipView.setText(R.string.no_time_slot);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}
}
