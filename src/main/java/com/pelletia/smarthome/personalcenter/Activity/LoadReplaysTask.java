/*
 * Loads the replies to a question through "loadReplays" and shows them as a chat on the
 * question-detail screen. After closing the progress dialog, a failure shows a dialog. On success,
 * each reply is appended as a ChatMsgEntity to the activity's chatMsgs, after the question entry
 * that LoadMessagesTask places first. A new ChatAdapter is then set on the list, which scrolls to
 * the newest entry.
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
 * 问题的回复：问题 id、用户 id → 医生与追问的对话，接在问题后显示
 */
class LoadReplaysTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_QuestionDetail_Activity activity;
	private String[] args;

	LoadReplaysTask(PersonalCenter_QuestionDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		args = params;
		try {
			return SoapClient.call("loadReplays", params);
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
		// Dismissed before the check so the dialog closes whatever the outcome.
		activity.progressDialog.dismiss();
		if (!ok) {
			activity.showDialog(message);
			return;
		}
		// Replies are appended without clearing, so the question entry added earlier stays at the
		// top; a missing fromDoctor reads as false.
		for (JSONObject row : reply.getJSONArray("data").toJavaList(JSONObject.class)) {
			activity.chatMsgs.add(new ChatMsgEntity(row.getString("name"), row.getString("time"), row.getString("content"), row.getBooleanValue("fromDoctor")));
		}
		activity.chatHelper = new ChatAdapter(activity, activity.chatMsgs);
		// chatList is a static field of the activity class, so it is reached through the class
		// rather than the instance.
		PersonalCenter_QuestionDetail_Activity.chatList.setAdapter(activity.chatHelper);
		// Selecting the last index scrolls the list to the newest reply.
		PersonalCenter_QuestionDetail_Activity.chatList.setSelection(activity.chatMsgs.size() - 1);
	}
}
