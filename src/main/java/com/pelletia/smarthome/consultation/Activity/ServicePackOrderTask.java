/*
 * Looks up the user's order for this pack through the "servicePackOrder" SOAP call and branches on
 * the data's state string. State "1" opens the change-doctor screen with the pack id and order id.
 * State "2" calls the activity's submitOrder with the request number, this doctor's id, the order
 * id and the pack id. Any other state shows the reply's top-level message. A failed call shows its
 * message and stops.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 私人医生页“服务订单”：查询用户在该服务包下的订单（用户、医生、服务包、状态、订单）；
 * state "1" 打开更换医生页，"2" 把订单的医生换成这位医生，其他情况提示服务器的回复
 */
class ServicePackOrderTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Vip_Doctor_Activity activity;

	ServicePackOrderTask(Consultation_Vip_Doctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("servicePackOrder", params));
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
		// The state is compared as a string with the constant first, so a missing state does not
		// throw and falls through to the last branch.
		if ("1".equals(order.getString("state"))) {
			Intent intent = new Intent(activity, Consultation_Vip_MoreDoctor_Activity.class);
			intent.putExtra("ServicePack_ID", order.getString("packId"));
			intent.putExtra("order_id", order.getString("orderId"));
			activity.startActivity(intent);
		} else if ("2".equals(order.getString("state"))) {
			activity.submitOrder(order.getString("requestNum"), activity.doctorId, order.getString("orderId"),
					order.getString("packId"));
		} else {
			activity.showMessageDialog(reply.getString("message"));
		}
	}
}
