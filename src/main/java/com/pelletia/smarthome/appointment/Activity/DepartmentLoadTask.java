/*
 * Fetches a hospital's departments through the remote departmentLoad call off the main thread. The
 * data field is parsed into DeptBo objects, and a new DepartmentAdapter is installed on the
 * activity's list. A failed call or nonzero code opens the activity's error dialog, whose retry
 * starts this task again.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.appointment.PO.DeptBo;
import com.pelletia.smarthome.appointment.adapter.DepartmentAdapter;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 科室列表（单列）：读取医院的科室填入列表；失败时弹出重试对话框
 */
class DepartmentLoadTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_choosedepart_activity activity;

	DepartmentLoadTask(Appointment_choosedepart_activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("departmentLoad", params));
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
		activity.deptList = JSON.parseArray(reply.getString("data"), DeptBo.class);
		activity.adapter = new DepartmentAdapter(activity, activity.deptList);
		activity.listView.setAdapter(activity.adapter);
	}
}
