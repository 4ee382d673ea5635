/*
 * Fetches a pending-delivery order's details from returnMat, decodes data.goods into a
 * WaitingForGoodsBo and data.order into an OrderBo with Gson, keeps both on the activity and opens
 * the order detail activity with them in a bundle plus selectedOrderId. Failures only toast.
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
import com.pelletia.smarthome.personalcenter.PO.WaitingForGoodsBo;

/**
 * 待收货订单的详情：订单 id、"0" → 配送（WaitingForGoodsBo）与服务包（OrderBo）
 */
class ReturnMatTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_ManageOrder_Activity activity;

	ReturnMatTask(PersonalCenter_ManageOrder_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("returnMat", params);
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
		// Dismissed before the outcome is checked so neither path leaves it showing.
		activity.progressDialog.dismiss();
		if (!ok) {
			activity.showToast(message);
			return;
		}
		// data holds JSON strings under goods and order; a missing one makes Gson return null.
		activity.waitingForGoodsBo = new com.google.gson.Gson().fromJson(reply.getJSONObject("data").getString("goods"), WaitingForGoodsBo.class);
		activity.orderBo = new com.google.gson.Gson().fromJson(reply.getJSONObject("data").getString("order"), OrderBo.class);
		Bundle bundle = new Bundle();
		// Both objects travel as Serializable under orderdetail and orderdetail1, so the detail
		// activity must read those keys.
		bundle.putSerializable("orderdetail", activity.waitingForGoodsBo);
		bundle.putSerializable("orderdetail1", activity.orderBo);
		Intent intent = new Intent(activity, PersonalCenter_OrderDetail_Activity.class);
		intent.putExtra("bundle", bundle);
		intent.putExtra("waitingid", activity.selectedOrderId);
		activity.startActivity(intent);
	}
}
