/*
 * Sends the edited emergency contact to relationUpdate with the task arguments passed through; on
 * success it toasts the server message and finishes back to the list, on failure it keeps the form
 * and shows an error dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 修改紧急联系人：联系人 id、姓名、关系代码、手机号、用户 id；成功后回到列表
 */
class RelationUpdateTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_modify_Urgency_Linkman_Activity activity;

	RelationUpdateTask(PersonalCenter_modify_Urgency_Linkman_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("relationUpdate", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Dismissed before branching so neither outcome leaves the progress dialog up.
		activity.progressDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showErrorDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		// The success message is kept in pendingValue as well as toasted.
		activity.pendingValue = reply.getString("message");
		activity.showToast(activity.pendingValue);
		activity.finish();
	}
}
