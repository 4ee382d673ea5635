/*
 * Runs the ttyStatus SOAP call in the background for the tty id given to execute and parses the
 * reply as JSON. Back on the UI thread, it records the id in AppState.handledTtys when the reply's
 * code is 0.
 */
package com.pelletia.smarthome.chat.activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 医生发出结束语后用户再发消息：把该次咨询标为已处理，并记下，不再重复标记
 */
class TtyStatusTask extends AsyncTask<String, Void, JSONObject> {

	private String ttyId;

	TtyStatusTask(ChatActivity activity) {
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		// The id is saved in a field so onPostExecute can record it after the call returns.
		ttyId = params[0];
		try {
			return JSON.parseObject(SoapClient.call("ttyStatus", ttyId));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (reply != null && reply.getIntValue("code") == 0) {
			AppState.handledTtys.put(ttyId, ttyId);
		}
	}
}
