/*
 * Posts a follow-up question. On success it appends the question as the user's own message, clears
 * the input and updates the end flag, then redraws the chat if its helper exists.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.personalcenter.PO.ChatMsgEntity;

/**
 * 追问：问题 id、用户 id、内容；成功后显示在对话末尾
 */
class CreatQuestionTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_QuestionDetail_Activity activity;
	private String[] args;

	CreatQuestionTask(PersonalCenter_QuestionDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// args[2] is the question text, which is later added to the chat list as the user's
		// message.
		args = params;
		try {
			return SoapClient.call("creatQuestion", params);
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
		// canSend is reset before the reply is checked, so both success and failure allow another
		// send.
		activity.canSend = true;
		if (!ok) {
			activity.showDialog(message);
			return;
		}
		activity.chatMsgs.add(new ChatMsgEntity("我", activity.getCurrentTime(), args[2], false));
		activity.inputEdit.setText("");
		activity.isEndFlag = reply.getJSONObject("data").getString("isEndFlag");
		// An end flag of "00" from the server disables the input and the send button, and the hint
		// says no follow-ups remain.
		if ("00".equals(activity.isEndFlag)) {
			activity.inputEdit.setHint("你还有0次追问机会！");
			activity.inputEdit.setEnabled(false);
			activity.sendButton.setEnabled(false);
		}
		if (activity.chatHelper != null) {
			activity.chatHelper.notifyDataSetChanged();
		}
	}
}
