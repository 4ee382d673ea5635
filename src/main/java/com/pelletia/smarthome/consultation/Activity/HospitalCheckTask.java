/*
 * Runs hospitalCheck in the background, then always closes the activity's hospitalDialog and shows
 * a message dialog. It shows the network-failure text when the reply is null and the server
 * message otherwise, whatever the code, so success and error are both reported as text.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 私人医生页“所在医院”：查询用户签约的医院并提示
 */
class HospitalCheckTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Vip_Doctor_Activity activity;

	HospitalCheckTask(Consultation_Vip_Doctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("hospitalCheck", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		activity.hospitalDialog.dismiss();
		activity.showMessageDialog(reply == null ? "网络连接失败" : reply.getString("message"));
	}
}
