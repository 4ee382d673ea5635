/*
 * Loads surgery records over SOAP ("surgery") using a hospital id and a user id. It stores them as
 * SurgeryBo objects on the list activity, then calls bindAdapter to show them. On failure it
 * dismisses the progress dialog and shows a toast without touching surgeryList.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.personalcenter.PO.SurgeryBo;

/**
 * 手术记录：医院 id、用户 id → SurgeryBo
 */
class SurgeryTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Operation_List_Activity activity;

	SurgeryTask(PersonalCenter_Operation_List_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("surgery", params);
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
		activity.progressDialog.dismiss();
		if (!ok) {
			activity.showToast(message);
			return;
		}
		// The fastjson array is turned back into a string so Gson can build the list. The
		// TypeToken subclass carries the element type SurgeryBo, which a plain List.class could
		// not.
		activity.surgeryList = new com.google.gson.Gson().<java.util.List<SurgeryBo>>fromJson(reply.getJSONArray("data").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<SurgeryBo>>() {}.getType());
		activity.bindAdapter();
	}
}
