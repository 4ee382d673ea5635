/*
 * Loads the user's favourite doctors through loadCollectionDoctors and parses them with Gson into
 * doctors. It rebuilds doctorMaps with one id/name/hospital map per doctor, toggles the empty text
 * and binds a new FavoriteDoctorAdapter; errors show as a long toast.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.personalcenter.PO.DoctorInfoVo;
import com.pelletia.smarthome.personalcenter.adapter.FavoriteDoctorAdapter;

/**
 * 收藏的医生：用户 id → doctors 与每行的 doctorMaps；没有时显示“暂无”
 */
class LoadDoctorsTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Collection_Doctor_Activity activity;

	LoadDoctorsTask(PersonalCenter_Collection_Doctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("loadCollectionDoctors", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		if (!ok) {
			android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_LONG).show();
			return;
		}
		activity.doctors = new com.google.gson.Gson().<java.util.List<DoctorInfoVo>>fromJson(reply.getJSONArray("data").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<DoctorInfoVo>>() {}.getType());
		// doctorMaps is cleared in place rather than replaced, so any holder of that list sees the
		// new rows.
		activity.doctorMaps.clear();
		for (DoctorInfoVo doctor : activity.doctors) {
			java.util.Map<String, Object> row = new java.util.HashMap<String, Object>();
			row.put("id", doctor.getId());
			row.put("name", doctor.getName());
			// The hospital line joins three fields with single spaces, e.g. hospital H, department
			// D and post P give "H D P"; a null field appears as null.
			row.put("hospital", doctor.getHospitalName() + " " + doctor.getDeptName() + " " + doctor.getPost());
			activity.doctorMaps.add(row);
		}
		// The empty text shows only when the parsed list has no doctors.
		activity.emptyText.setVisibility(activity.doctors.isEmpty() ? View.VISIBLE : View.GONE);
		activity.doctorAdapter = new FavoriteDoctorAdapter(activity, activity.doctorMaps);
		activity.doctorListView.setAdapter(activity.doctorAdapter);
	}
}
