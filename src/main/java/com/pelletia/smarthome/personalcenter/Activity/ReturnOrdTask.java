/*
 * Fetches one order's details over SOAP ("returnOrd") in the background, then on the UI thread
 * parses the reply and opens the order detail screen. The parsed OrderBo is stored on the
 * manage-order activity. pendingOrderId and orders must already be set on that activity before
 * execute, because both are read when the reply arrives.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import android.content.Intent;
import android.os.Bundle;

import com.pelletia.smarthome.personalcenter.PO.OrderBo;
import com.pelletia.smarthome.personalcenter.PO.ServiceOrderVo;

/**
 * 服务包订单的详情：订单 id、"1" → OrderBo
 */
class ReturnOrdTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_ManageOrder_Activity activity;

	ReturnOrdTask(PersonalCenter_ManageOrder_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("returnOrd", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result (the call threw) and a reply whose code is not 0 both end in a toast. The
		// network-unavailable text is used only when there is no reply at all.
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		activity.progressDialog.dismiss();
		if (!ok) {
			activity.showToast(message);
			return;
		}
		activity.orderBo = new com.google.gson.Gson().fromJson(reply.getString("data"), OrderBo.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderdetail", activity.orderBo);
		Intent intent = new Intent(activity, PersonalCenter_ManageOrder_OrderDetail_Activity.class);
		intent.putExtra("bundle", bundle);
		intent.putExtra("orderid", activity.pendingOrderId);
		// The loop has no break, so if several orders share the id, the last one's state wins. If
		// none match, the intent carries no orderState extra.
		for (ServiceOrderVo order : activity.orders) {
			if (order.getId().equals(activity.pendingOrderId)) {
				intent.putExtra("orderState", order.getOrderState());
			}
		}
		activity.startActivity(intent);
	}
}
