/*
 * Sends a new emergency contact over SOAP ("submitLinkman") and always toasts the result text,
 * which is also kept in responseText. The activity is finished only when the server replies with
 * code 0; otherwise it stays open for another try.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 添加紧急联系人（AddLinkManBO 的 JSON）；成功后提示并回到列表
 */
class SubmitLinkmanTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Add_Urgency_Linkman_Activity activity;

	SubmitLinkmanTask(PersonalCenter_Add_Urgency_Linkman_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("submitLinkman", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.loadingDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		// With no reply at all, the network-unavailable string is shown instead of a server
		// message.
		activity.responseText = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		activity.showToast(activity.responseText);
		if (reply != null && reply.getIntValue("code") == 0) {
			activity.finish();
		}
	}
}
