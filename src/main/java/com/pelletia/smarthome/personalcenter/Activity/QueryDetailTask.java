/*
 * Loads the details of a warning message through "queryDetail" on a background thread. On success
 * it sets loaded, builds extraText as "item：value（time）", then the advice on the next line, and
 * shows it in the detail view. On failure it shows a toast and changes nothing.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 预警消息的详情：来源 id → 该次测量（项目、数值、时间、建议）
 */
class QueryDetailTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Message_Center_Detail_Activity activity;
	private String[] args;

	QueryDetailTask(PersonalCenter_Message_Center_Detail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		args = params;
		try {
			return SoapClient.call("queryDetail", params);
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
		// loaded stays false after a failed request.
		if (!ok) {
			activity.showToast(message);
			return;
		}
		JSONObject data = reply.getJSONObject("data");
		activity.loaded = true;
		// Example: item "X", value "5", time "T", advice "A" give "X：5（T）" followed by a line
		// break and "A".
		activity.extraText = data.getString("item") + "：" + data.getString("value") + "（" + data.getString("time") + "）\n" + data.getString("advice");
		((android.widget.TextView) activity.findViewById(R.id.messageDetailsContent)).setText(activity.extraText);
	}
}
