/*
 * Loads a graphic consultation through loadGraphicDetail, then sets the title and rebuilds the
 * activity's chatMessages from the messages array. Each row becomes a ChatMsgEntity with name,
 * time, content and whether it came from a doctor. A new ChatAdapter is then set on the shared
 * static chatListView.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.personalcenter.PO.ChatMsgEntity;
import com.pelletia.smarthome.personalcenter.adapter.ChatAdapter;

/**
 * 图文咨询详情：图文 id → 问题与回复的对话
 */
class LoadDetailTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_GranDetail_Activity activity;
	private String[] args;

	LoadDetailTask(PersonalCenter_GranDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		args = params;
		try {
			return SoapClient.call("loadGraphicDetail", params);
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
		// The progress dialog closes before the check, so it goes away on failure too.
		activity.progressDialog.dismiss();
		if (!ok) {
			activity.showMessageDialog(message);
			return;
		}
		JSONObject data = reply.getJSONObject("data");
		activity.titleText.setText(data.getString("title"));
		// Clearing first stops a repeated load from appending the same messages twice.
		activity.chatMessages.clear();
		for (JSONObject row : data.getJSONArray("messages").toJavaList(JSONObject.class)) {
			activity.chatMessages.add(new ChatMsgEntity(row.getString("name"), row.getString("time"), row.getString("content"), row.getBooleanValue("fromDoctor")));
		}
		activity.chatAdapter = new ChatAdapter(activity, activity.chatMessages);
		// chatListView is static on the activity class, so it is reached through the class, not
		// the instance.
		PersonalCenter_GranDetail_Activity.chatListView.setAdapter(activity.chatAdapter);
	}
}
