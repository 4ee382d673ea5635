/*
 * Sends the cancel request with all the given params. It then always shows the reply's message as
 * a toast and reloads the question list, whether or not the cancel succeeded.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 取消问题：问题 id、用户 id；之后重新加载列表
 */
class CancelQuestionTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_QuestionList_Activity activity;
	private String[] args;

	CancelQuestionTask(PersonalCenter_QuestionList_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// The params are kept because onPostExecute needs args[1], the user id, to reload the
		// list.
		args = params;
		try {
			return SoapClient.call("cancelQuestion", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		// With no reply at all, the toast shows the network-unavailable text instead.
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		activity.showToast(message);
		new QuestionListLoadTask(activity).execute(args[1]);
	}
}
