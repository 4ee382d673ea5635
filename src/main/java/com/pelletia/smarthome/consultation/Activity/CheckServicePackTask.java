/*
 * Fetches the user's owned service pack ids through the checkServicePack call and, on success,
 * replaces the shared id list with them. Control always returns to the activity's buyOrActivate,
 * whether the call succeeded or not.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 服务包购买前：读取用户已购（已付款）的服务包编号，存入 AppState.ownedServicePackIds，再由页面决定购买或去激活
 */
class CheckServicePackTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_ServiceParkDetail_Activity activity;

	CheckServicePackTask(Consultation_ServiceParkDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("checkServicePack", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// On failure the stored list is left as it was, so buyOrActivate decides with whatever ids
		// were kept before.
		if (reply != null && reply.getIntValue("code") == 0) {
			// Clearing first makes this a full replacement, so ids from an earlier check are not
			// duplicated or kept stale.
			AppState.ownedServicePackIds.clear();
			AppState.ownedServicePackIds.addAll(reply.getJSONArray("data").toJavaList(String.class));
		}
		activity.buyOrActivate();
	}
}
