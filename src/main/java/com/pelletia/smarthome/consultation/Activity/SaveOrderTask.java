/*
 * Saves an unpaid service pack order through the "saveOrder" SOAP call and, on success, opens the
 * order-confirm screen. The extras combine values the edit activity already holds with the new
 * order's OrderId and orderCode from the reply. Those values are the doctor id and name, the pack
 * id, name, price and unit, and the device id and name. A null reply or a nonzero code shows a
 * message dialog and opens nothing.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 提交订单：保存服务包订单（未付款），成功后打开确认订单页（带订单编号与订单号），失败时提示原因
 */
class SaveOrderTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_ServicePack_BuyNow_Order_Edit_Activity activity;

	SaveOrderTask(Consultation_ServicePack_BuyNow_Order_Edit_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("saveOrder", params));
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
		JSONObject order = reply.getJSONObject("data");
		Intent intent = new Intent(activity, Consultation_ServicePack_BuyNow_Order_Confirm_Activity.class);
		intent.putExtra("selected_doctor_Id", activity.doctorId);
		intent.putExtra("selected_doctor_Name", activity.doctorName);
		intent.putExtra("ServicePack_Id", activity.servicePackId);
		intent.putExtra("ServicePack_Name", activity.servicePackName);
		intent.putExtra("ServicePack_Price", activity.price);
		intent.putExtra("ServicePack_Unit", activity.unit);
		intent.putExtra("Device_Id", activity.deviceId);
		intent.putExtra("Device_Name", activity.deviceName);
		// The two order keys differ in case, "OrderId" and "orderCode", both in the reply and in
		// the extras; PaymentRunnable later passes them on under these same names.
		intent.putExtra("OrderId", order.getString("OrderId"));
		intent.putExtra("orderCode", order.getString("orderCode"));
		activity.startActivity(intent);
	}
}
