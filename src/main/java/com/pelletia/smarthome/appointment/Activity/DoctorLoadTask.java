/*
 * Loads a department's doctors through the remote doctorLoad call in the background. The
 * activity's doctorList is refilled in place, a new DoctorAdapter is bound to the expandable list,
 * and every group is expanded. Errors open the retry dialog.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.appointment.PO.DoctorVo;
import com.pelletia.smarthome.appointment.adapter.DoctorAdapter;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 科室医生：按医院编号、科室编号读取医生，分组展开显示；失败时弹出重试对话框
 */
class DoctorLoadTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_selectdoctor_activity activity;

	DoctorLoadTask(Appointment_selectdoctor_activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("doctorLoad", params));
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
		// Clearing before adding stops a retried load from duplicating doctors already in the
		// shared list.
		activity.doctorList.clear();
		activity.doctorList.addAll(JSON.parseArray(reply.getString("data"), DoctorVo.class));
		activity.adapter = new DoctorAdapter(activity, activity.doctorList);
		activity.treeView.setAdapter(activity.adapter);
		// Groups are expanded only after the adapter is set, because getGroupCount comes from that
		// adapter.
		for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
			activity.treeView.expandGroup(i);
		}
	}
}
