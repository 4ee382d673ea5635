/*
 * Sends the refund application to the refundSubmit service off the UI thread, passing the task
 * arguments through unchanged, then records success as "1" or "0" in the activity's tempValue and
 * shows the server's or a network message in a dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 申请退款（JSON：orderId, applyPerson, orderBackReason）
 */
class RefundSubmitTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_ManageOrder_ApplyFor_Funed_Activity activity;

	RefundSubmitTask(PersonalCenter_ManageOrder_ApplyFor_Funed_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("refundSubmit", params);
		} catch (Exception e) {
			e.printStackTrace();
			// Null marks a network or service failure; onPostExecute turns it into the
			// network_unavailable text.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		activity.progressDialog.dismiss();
		activity.tempValue = ok ? "1" : "0";
		activity.showMessageDialog(message);
	}
}
