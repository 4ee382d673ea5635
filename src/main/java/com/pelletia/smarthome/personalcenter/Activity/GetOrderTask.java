/*
 * Loads the user's service-package orders through getOrder and replaces the activity's orders with
 * Gson-parsed ServiceOrderVo objects. It then toggles the empty view and asks the activity to
 * refresh its adapter.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.personalcenter.PO.ServiceOrderVo;

/**
 * 我的订单：用户 id → 服务包订单（ServiceOrderVo）
 */
class GetOrderTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_ManageOrder_Activity activity;

	GetOrderTask(PersonalCenter_ManageOrder_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("getOrder", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		// The progress dialog closes before the success check, so it goes away on errors too.
		activity.progressDialog.dismiss();
		if (!ok) {
			activity.showToast(message);
			return;
		}
		// The previous count is saved before the list is replaced; it is 0 on the first load, when
		// orders is still null.
		activity.oldSize = activity.orders == null ? 0 : activity.orders.size();
		// fastjson's array is serialized back to text and parsed by Gson with a TypeToken, so the
		// list keeps its element type.
		activity.orders = new com.google.gson.Gson().<java.util.List<ServiceOrderVo>>fromJson(reply.getJSONArray("data").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<ServiceOrderVo>>() {}.getType());
		activity.emptyView.setVisibility(activity.orders.isEmpty() ? View.VISIBLE : View.GONE);
		activity.refreshAdapter();
	}
}
