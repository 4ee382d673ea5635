/*
 * Moves the user's order to this doctor through the "submitOrder" SOAP call, using the values
 * passed to execute. The constructor keeps the order id and pack id, and they are copied into the
 * activity only when the reply has code 0. As a result, the activity's orderId and packageId
 * change only after the server accepts the switch. Either way the reply's message, or a network
 * failure text, is shown.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 私人医生页：把用户的服务包订单换成这位医生（用户id、医生id），提示服务器的回复
 */
class SubmitOrderTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Vip_Doctor_Activity activity;
	private final String orderId;
	private final String packId;

	SubmitOrderTask(Consultation_Vip_Doctor_Activity activity, String requestNum, String doctorId, String orderId, String packId) {
		this.activity = activity;
		this.orderId = orderId;
		this.packId = packId;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("submitOrder", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (reply != null && reply.getIntValue("code") == 0) {
			activity.orderId = orderId;
			activity.packageId = packId;
		}
		activity.showMessageDialog(reply == null ? "网络连接失败" : reply.getString("message"));
	}
}
