/*
 * Loads the consultation persons for a user, stores them on the activity and rebinds the adapter.
 * The empty view is shown when the list has no entries.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.TreatmentBo;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 就诊人列表：用户 id → 就诊人（TreatmentBo）
 */
class ConsulationPersonListTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_ConsulationPersonList_Activity activity;

	ConsulationPersonListTask(PersonalCenter_ConsulationPersonList_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("consulationPersonList", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.progressDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply == null || reply.getIntValue("code") != 0) {
			// On failure it only shows a toast and returns, so persons and the adapter keep their
			// previous contents.
			activity.showToast(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		// The data array is serialised again and parsed by Gson into a typed list. The anonymous
		// TypeToken keeps TreatmentBo as the element type.
		activity.persons = new com.google.gson.Gson().<java.util.List<TreatmentBo>>fromJson(reply.getJSONArray("data").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<TreatmentBo>>() {}.getType());
		activity.emptyView.setVisibility(activity.persons.isEmpty() ? View.VISIBLE : View.GONE);
		activity.bindAdapter();
	}
}
