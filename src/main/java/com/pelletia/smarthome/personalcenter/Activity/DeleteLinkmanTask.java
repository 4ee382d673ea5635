/*
 * Deletes an emergency contact. On success it shows the server message as a toast and reloads the
 * list for the current user.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 删除紧急联系人：联系人 id、用户 id；成功后重新加载列表
 */
class DeleteLinkmanTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Urgency_Linkman_Activity activity;

	DeleteLinkmanTask(PersonalCenter_Urgency_Linkman_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("deleteLinkman", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply == null || reply.getIntValue("code") != 0) {
			// The progress dialog is dismissed here only on failure; on success this task leaves
			// it showing and starts the reload.
			activity.progressDialog.dismiss();
			activity.showErrorDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		activity.showToast(reply.getString("message"));
		// The reload uses the logged-in user's id from AppState, not the params passed to this
		// task.
		new LinkmanListTask(activity).execute(AppState.currentUser.getId());
	}
}
