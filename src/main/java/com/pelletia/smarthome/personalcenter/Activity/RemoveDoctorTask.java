/*
 * Removes a doctor from the user's favorites through removeDoctor, then always toasts the outcome;
 * on success the row at AppState.removedDoctorIndex is taken out of both doctorMaps and doctors,
 * the adapter is refreshed and the empty text shows when nothing remains.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.util.AppState;

/**
 * 取消收藏：用户 id、医生 id；成功后从列表去掉该行
 */
class RemoveDoctorTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Collection_Doctor_Activity activity;

	RemoveDoctorTask(PersonalCenter_Collection_Doctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("removeDoctor", params);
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
		android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_LONG).show();
		// The bounds check skips removal when the index is -1 or past the end; both lists drop the
		// same index so they stay aligned.
		if (ok && AppState.removedDoctorIndex >= 0 && AppState.removedDoctorIndex < activity.doctorMaps.size()) {
			activity.doctorMaps.remove(AppState.removedDoctorIndex);
			activity.doctors.remove(AppState.removedDoctorIndex);
			activity.doctorAdapter.notifyDataSetChanged();
			activity.emptyText.setVisibility(activity.doctorMaps.isEmpty() ? View.VISIBLE : View.GONE);
		}
		// Reset on every path so a later reply cannot reuse this index.
		AppState.removedDoctorIndex = -1;
	}
}
