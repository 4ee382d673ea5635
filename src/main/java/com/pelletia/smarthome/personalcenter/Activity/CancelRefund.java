/*
 * Cancels a refund request on a background thread, then records the outcome on the order detail
 * page and shows that page's dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 取消退款申请：订单 id
 */
class CancelRefund extends AsyncTask<String, Void, String> {

	private final PersonalCenter_OrderDetail_Activity activity;

	CancelRefund(PersonalCenter_OrderDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("cancelRefund", params);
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
		activity.progressDialog.dismiss();
		// pendingText becomes "1" only when a reply exists with code 0. A missing reply or any
		// other code gives "0", and the dialog shows either the server message or the
		// network-unavailable text.
		activity.pendingText = ok ? "1" : "0";
		activity.showRefundDialog(message);
	}
}
