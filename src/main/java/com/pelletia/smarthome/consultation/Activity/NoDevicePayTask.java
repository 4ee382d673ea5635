/*
 * Confirms payment for a pack bought without a device through the "devicePay" SOAP call. The
 * progress dialog closes first in every case. On failure, showDialog gets the error text with
 * false. On success, the activity is marked paid, the message is kept in responseText, the order
 * is parsed into an OrderBo, and showDialog gets that message with true.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.personalcenter.PO.OrderBo;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 购买完成（无设备）：向服务器确认订单已付款，取回已开通的服务订单并提示
 */
class NoDevicePayTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_ServicePack_BuyNow_Order_PayEnd_Activity activity;

	NoDevicePayTask(Consultation_ServicePack_BuyNow_Order_PayEnd_Activity activity) {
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
		// The dialog is dismissed before the reply is checked, so it closes whether the call
		// succeeded or failed.
		activity.progressDialog.dismiss();
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showDialog(reply == null ? "网络连接失败" : reply.getString("message"), false);
			return;
		}
		activity.isPaid = true;
		activity.responseText = reply.getString("message");
		activity.order = JSON.parseObject(reply.getString("data"), OrderBo.class);
		activity.showDialog(activity.responseText, true);
	}
}
