/*
 * Loads the payment settings for the order-confirm screen through the "paymentConfig" SOAP call.
 * It copies the values under partner, seller, callbackUrl and private_key from the reply's data
 * into the activity's params map. On failure it shows a message and leaves params as they were, so
 * any payment step that reads these entries must run after a successful reply.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 确认订单：读取支付宝收款参数（合作者身份、收款账号、通知地址、签名私钥），付款时用
 */
class PaymentConfigTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_ServicePack_BuyNow_Order_Confirm_Activity activity;

	PaymentConfigTask(Consultation_ServicePack_BuyNow_Order_Confirm_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("paymentConfig", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showMessageDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		JSONObject config = reply.getJSONObject("data");
		for (String key : new String[] { "partner", "seller", "callbackUrl", "private_key" }) {
			activity.params.put(key, config.getString(key));
		}
	}
}
