/*
 * Loads the user's emergency contacts through linkmanList and rebuilds the activity's linkmen from
 * the reply. It then toggles the empty view and has the activity show the list; failures go to the
 * error dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 紧急联系人列表：用户 id → linkmen（id, name, mobile, relationship）
 */
class LinkmanListTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Urgency_Linkman_Activity activity;

	LinkmanListTask(PersonalCenter_Urgency_Linkman_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("linkmanList", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Progress is dismissed first, so it closes on every outcome.
		activity.progressDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showErrorDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		// A new list replaces the old one rather than clearing it, so anything still holding the
		// old list keeps the old rows.
		activity.linkmen = new ArrayList<Map<String, Object>>();
		List<JSONObject> rows = reply.getJSONArray("data").toJavaList(JSONObject.class);
		for (JSONObject row : rows) {
			// fastjson's JSONObject is a Map<String, Object>, so each row is added as is.
			activity.linkmen.add(row);
		}
		activity.emptyView.setVisibility(activity.linkmen.isEmpty() ? View.VISIBLE : View.GONE);
		activity.showLinkmen();
	}
}
