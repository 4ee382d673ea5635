/*
 * Loads the in-hospital records through the SOAP call "loadHospital" and shows them on the
 * in-hospital list screen. The background step returns the raw reply or null. The UI step always
 * closes the loading dialog first, shows a toast on failure, and otherwise stores the parsed list,
 * toggles the empty-state text and calls bindAdapter.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.personalcenter.PO.InHospitalBo;

/**
 * 住院记录：医院 id、用户 id → InHospitalBo
 */
class LoadHospitalTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_BeInHospital_List_Activity activity;

	LoadHospitalTask(PersonalCenter_BeInHospital_List_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("loadHospital", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		// The message is worked out before the success check but is used only on the failure path.
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		// Dismissed before branching so both success and failure close the dialog.
		activity.loadingDialog.dismiss();
		if (!ok) {
			activity.showToast(message);
			return;
		}
		// The fastjson array is turned back into JSON text so Gson can map it to a List of
		// InHospitalBo.
		activity.hospitalList = new com.google.gson.Gson().<java.util.List<InHospitalBo>>fromJson(reply.getJSONArray("data").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<InHospitalBo>>() {}.getType());
		// The empty-state text is VISIBLE only when zero records came back; with one or more it is
		// GONE.
		activity.findViewById(R.id.be_in_hospital_empty_text).setVisibility(activity.hospitalList.isEmpty() ? View.VISIBLE : View.GONE);
		// Must run after hospitalList is assigned so the adapter binds the new records.
		activity.bindAdapter();
	}
}
