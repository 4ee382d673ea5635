/*
 * Calls the SOAP method doctorOnlineDetail in the background with the caller's parameters. Back on
 * the UI thread, it either toasts the server or network message, or opens the VIP doctor page for
 * the doctor and package named in the reply.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 医生上线提醒：来源（医生）id、用户 id → 医生页
 */
class DoctorOnlineDetailTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Message_Center_Detail_Activity activity;
	private String[] args;

	DoctorOnlineDetailTask(PersonalCenter_Message_Center_Detail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		args = params;
		// Any failure, including a network error, becomes a null result, so onPostExecute shows
		// the network-unavailable text.
		try {
			return SoapClient.call("doctorOnlineDetail", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		// Success needs a parsed reply whose code is 0; any other code shows the server's own
		// message instead.
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		if (!ok) {
			activity.showToast(message);
			return;
		}
		android.content.Intent intent = new android.content.Intent(activity, com.pelletia.smarthome.consultation.Activity.Consultation_Vip_Doctor_Activity.class);
		intent.putExtra("Doctor_Id", reply.getJSONObject("data").getString("doctorId"));
		intent.putExtra("doctor_packageId", reply.getJSONObject("data").getString("packageId"));
		// These extra keys, staus included, are the contract with
		// Consultation_Vip_Doctor_Activity, so renaming one here means renaming it there.
		intent.putExtra("staus", "1");
		intent.putExtra("private", true);
		activity.startActivity(intent);
	}
}
