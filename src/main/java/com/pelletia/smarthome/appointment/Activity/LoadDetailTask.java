/*
 * Loads one booking by id through the remote loadDetail call and copies the data array into the
 * activity's detailList. The detail views are filled from the first row. The row's status decides
 * both the status label and whether the cancel button is shown. Errors open the activity's error
 * dialog.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;
import java.util.Map;

/**
 * 预约详情：按预约编号读取预约，填入各项；已取消的预约不再显示“取消预约”
 */
class LoadDetailTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_Management_Detail_Activity activity;

	LoadDetailTask(Appointment_Management_Detail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("loadDetail", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showErrorDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		activity.detailList = new ArrayList<Map<String, Object>>();
		for (Object row : reply.getJSONArray("data")) {
			activity.detailList.add((Map<String, Object>) row);
		}
		// Only the first row is displayed; the full list stays on the activity.
		Map<String, Object> slip = activity.detailList.get(0);
		// String.valueOf turns a missing key into the text null rather than throwing.
		activity.personView.setText(String.valueOf(slip.get("shpName")));
		activity.cardView.setText(String.valueOf(slip.get("treatmentcardNo")));
		activity.doctorNameView.setText(String.valueOf(slip.get("doctorName")));
		activity.divisionView.setText(String.valueOf(slip.get("deptName")));
		activity.hospitalView.setText(String.valueOf(slip.get("hospitalName")));
		activity.appointDoctorView.setText(String.valueOf(slip.get("doctorName")));
		activity.dateView.setText(String.valueOf(slip.get("appoitmentTime")));
		// Treatment time 1 selects the morning label; any other value, including a missing one,
		// shows afternoon.
		activity.treatmentTimeView.setText("1".equals(slip.get("treatmentTime")) ? R.string.morning_time : R.string.afternoon_time);
		// initialorvisit 00 shows 初诊, and anything else shows 复诊.
		activity.treatmentTypeView.setText("00".equals(slip.get("initialorvisit")) ? "初诊" : "复诊");
		// The price is joined to the fee unit text, so a price of 5 shows as 5 followed by that
		// unit.
		activity.gradeView.setText(slip.get("appointPrice") + activity.getString(R.string.fee_unit));
		activity.timeView.setText(String.valueOf(slip.get("createTime")));
		// Only status 00 counts as booked; 01 or a missing status shows the cancelled label and
		// hides the cancel button.
		boolean booked = "00".equals(slip.get("status"));
		activity.typeView.setText(booked ? R.string.slip_status_booked : R.string.slip_status_cancelled);
		activity.cancelButton.setVisibility(booked ? View.VISIBLE : View.GONE);
	}
}
