/*
 * One task serves two screens, picked by the constructor: the message-center activity gets
 * "loadMessages", and the question-detail activity gets "loadQuestion". Only one of the two
 * activity fields is ever set, and every method branches on which one. For the message center,
 * onPreExecute sets loading and shows the progress dialog, and onPostExecute clears both and
 * builds the message rows. For question detail, onPostExecute puts the question itself in front of
 * the chat list that LoadReplaysTask later appends to.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.ChatMsgEntity;
import com.pelletia.smarthome.personalcenter.PO.PushInfomationVo;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心：用户 id → 推送消息（读过后标为已读）；问题详情：问题 id → 提问本身（对话的第一条）
 */
class LoadMessagesTask extends AsyncTask<String, Void, String> {

	/**
	 * Exactly one of these two fields is non-null per instance, and that choice drives every
	 * branch below.
	 */
	private PersonalCenter_message_center_Activity centerActivity;
	private PersonalCenter_QuestionDetail_Activity questionActivity;

	LoadMessagesTask(PersonalCenter_message_center_Activity activity) {
		centerActivity = activity;
	}

	LoadMessagesTask(PersonalCenter_QuestionDetail_Activity activity) {
		questionActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Only the message center has a loading flag and progress dialog; the question-detail path
		// shows nothing before the call.
		if (centerActivity != null) {
			centerActivity.loading = true;
			centerActivity.progressDialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// The remote method name follows the owning screen, so one instance never serves both.
			return SoapClient.call(centerActivity != null ? "loadMessages" : "loadQuestion", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		// The question branch always returns before the code below, which dereferences
		// centerActivity and would be null here.
		if (questionActivity != null) {
			if (!ok) {
				questionActivity.showDialog(reply == null ? questionActivity.getString(R.string.network_unavailable) : reply.getString("message"));
				return;
			}
			JSONObject question = reply.getJSONObject("data");
			// Cleared so the question is always entry 0; LoadReplaysTask appends the replies to
			// this same list after it.
			questionActivity.chatMsgs.clear();
			// The last argument is false, while LoadReplaysTask passes fromDoctor in that slot, so
			// this entry is placed on the asker's side.
			questionActivity.chatMsgs.add(new ChatMsgEntity("我", question.getString("time"), question.getString("content"), false));
			questionActivity.titleView.setText(question.getString("content"));
			return;
		}
		PersonalCenter_message_center_Activity a = centerActivity;
		// The loading flag and dialog are reset before the result is checked, so a failed load
		// does not leave the dialog open.
		a.loading = false;
		a.progressDialog.dismiss();
		if (!ok) {
			a.showConfirmDialog(reply == null ? a.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		// A fresh list replaces any earlier one, and messageMaps is also rebuilt from scratch just
		// below.
		a.pushMessages = new com.google.gson.Gson().<java.util.List<PushInfomationVo>>fromJson(reply.getJSONArray("data").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<PushInfomationVo>>() {}.getType());
		a.messageMaps = new ArrayList<Map<String, Object>>();
		for (PushInfomationVo vo : a.pushMessages) {
			Map<String, Object> row = new HashMap<String, Object>();
			// Only an isRead of exactly "1" shows plain content; "0", null or anything else gets
			// the "[未读] " prefix.
			row.put("content", ("1".equals(vo.getIsRead()) ? "" : "[未读] ") + vo.getContent());
			row.put("time", vo.getTime());
			a.messageMaps.add(row);
		}
		// pageCount holds the total number of messages. For example, 5 messages gives "共5条消息", and
		// 0 shows the no-data string.
		a.pageCount = a.pushMessages.size();
		a.footerView.setText(a.pageCount == 0 ? a.getString(R.string.ppersonal_no_data) : "共" + a.pageCount + "条消息");
		// The built-in two-line layout gets "content" in text1 and "time" in text2.
		a.messageListView.setAdapter(new SimpleAdapter(a, a.messageMaps, android.R.layout.simple_list_item_2,
				new String[] { "content", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		// The list is made visible only after a successful load; the failure path returns before
		// this line.
		a.messageListView.setVisibility(View.VISIBLE);
	}
}
