/*
 * Loads the user's questions through "questionListLoad". It rebuilds two parallel lists on the
 * activity: questionItems, one string map per question for the adapter, and graphicList, the same
 * rows parsed into GraphicBo. Then it toggles the empty view and rebinds the adapter. On failure
 * it shows the activity's message dialog and keeps the old lists.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.personalcenter.PO.GraphicBo;

/**
 * 我的提问：用户 id → 问题（id, content, time, isEndFlag, replyCount）
 */
class QuestionListLoadTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_QuestionList_Activity activity;
	private String[] args;

	QuestionListLoadTask(PersonalCenter_QuestionList_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		args = params;
		try {
			return SoapClient.call("questionListLoad", params);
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
		// The loading dialog is dismissed before the result check, so it closes on success and
		// failure alike.
		activity.loadingDialog.dismiss();
		if (!ok) {
			activity.showMessageDialog(message);
			return;
		}
		// Clearing first stops a reload from appending duplicates.
		activity.questionItems.clear();
		activity.graphicList.clear();
		for (JSONObject row : reply.getJSONArray("data").toJavaList(JSONObject.class)) {
			java.util.Map<String, String> item = new java.util.HashMap<String, String>();
			// Every value is stored as a string, including numbers such as replyCount.
			for (String key : row.keySet()) {
				item.put(key, row.getString(key));
			}
			activity.questionItems.add(item);
			// Each row is serialized again and parsed by Gson, so graphicList gets one entry per
			// question in the same order.
			activity.graphicList.add(new com.google.gson.Gson().fromJson(row.toJSONString(), GraphicBo.class));
		}
		// The empty view shows when the server returns an empty array.
		activity.emptyView.setVisibility(activity.questionItems.isEmpty() ? View.VISIBLE : View.GONE);
		activity.bindAdapter();
	}
}
