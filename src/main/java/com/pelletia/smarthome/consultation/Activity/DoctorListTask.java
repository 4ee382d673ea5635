/*
 * Calls doctorList in the background. On success it replaces the activity's doctorList with the
 * reply's array entries and binds them through a SimpleAdapter that maps doctor_Name and
 * doctor_Title onto the row's two text views. A failure shows a message dialog and leaves the old
 * list and adapter in place.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;
import java.util.Map;

/**
 * 更换医生：读取服务包可选的医生（服务包id、订单id），填入列表
 */
class DoctorListTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Vip_MoreDoctor_Activity activity;

	DoctorListTask(Consultation_Vip_MoreDoctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("doctorList", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showMessageDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		activity.doctorList = new ArrayList<Map<String, Object>>();
		for (Object doctor : reply.getJSONArray("data")) {
			// Each entry is cast to a map; fastjson parses array objects as JSONObject, which
			// implements Map, so SimpleAdapter can read the keys.
			activity.doctorList.add((Map<String, Object>) doctor);
		}
		activity.doctorListView.setAdapter(new SimpleAdapter(activity, activity.doctorList,
				R.layout.consultation_servicepack_doctor_item, new String[] { "doctor_Name", "doctor_Title" },
				new int[] { R.id.servicepack_doctor_name, R.id.servicepack_doctor_title }));
	}
}
