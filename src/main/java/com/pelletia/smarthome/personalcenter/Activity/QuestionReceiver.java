/*
 * Appends a pushed doctor reply to the open question's chat only when the broadcast's questionid
 * matches the activity's lastQuestionId; the neirong text becomes a doctor-side message stamped
 * with the current time.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelletia.smarthome.personalcenter.PO.ChatMsgEntity;

/**
 * 推送来的医生回复（广播 ALLQ：questionid, neirong）：是当前问题的就接在对话末尾
 */
class QuestionReceiver extends BroadcastReceiver {

	private final PersonalCenter_QuestionDetail_Activity activity;

	QuestionReceiver(PersonalCenter_QuestionDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getStringExtra("questionid") != null && intent.getStringExtra("questionid").equals(activity.lastQuestionId)) {
			activity.chatMsgs.add(new ChatMsgEntity("医生", activity.getCurrentTime(), intent.getStringExtra("neirong"), true));
			// The adapter may not exist yet; the message still lands in chatMsgs and shows once an
			// adapter is bound.
			if (activity.chatHelper != null) {
				activity.chatHelper.notifyDataSetChanged();
			}
		}
	}
}
