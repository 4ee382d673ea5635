/*
 * Sends the new consultation person through the addConsulationPerson SOAP call off the UI thread,
 * then dismisses the progress dialog. It shows the server message, or a network-unavailable text,
 * and closes the activity only when code is 0.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 新建就诊人（AddConPersonBo 的 JSON）；成功后回到就诊人列表
 */
class AddConsulationPersonTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Add_ConsulationPerson_Activity activity;

	AddConsulationPersonTask(PersonalCenter_Add_ConsulationPerson_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("addConsulationPerson", params);
		} catch (Exception e) {
			e.printStackTrace();
			// Any call failure becomes null, which onPostExecute treats as no network.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.progressDialog.dismiss();
		// A null result skips parsing, so only a parsed reply reaches the code check.
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		activity.jsonData = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		activity.showToast(activity.jsonData);
		if (reply != null && reply.getIntValue("code") == 0) {
			activity.finish();
		}
	}
}
