/*
 * Calls devicePay in the background, then closes the progress dialog and shows a dialog in every
 * case. On failure the second showDialog argument is false. On success the activity is marked
 * paid, keeps the server message, parses the data into a WaitingForGoodsBo and shows the message
 * with true.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.personalcenter.PO.WaitingForGoodsBo;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 购买完成（含设备）：向服务器确认订单已付款，取回待发货信息并提示
 */
class DevicePayTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_ServicePack_BuyNow_Order_PayEnd_Activity activity;

	DevicePayTask(Consultation_ServicePack_BuyNow_Order_PayEnd_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("devicePay", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		activity.progressDialog.dismiss();
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showDialog(reply == null ? "网络连接失败" : reply.getString("message"), false);
			return;
		}
		activity.isPaid = true;
		activity.responseText = reply.getString("message");
		// data is read as a string and parsed again, so it is decoded into the bean class rather
		// than a generic map.
		activity.waitingGoods = JSON.parseObject(reply.getString("data"), WaitingForGoodsBo.class);
		activity.showDialog(activity.responseText, true);
	}
}
