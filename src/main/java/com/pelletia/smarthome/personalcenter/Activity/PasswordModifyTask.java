/*
 * Checks the login password on a background thread through the "passwordModify" SOAP call. The
 * server message is stored in pendingValue either way. A confirm dialog follows success (code 0),
 * and an error dialog follows a failed or empty reply.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 修改就诊人手机号前验证登录密码：手机号、密码
 */
class PasswordModifyTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_modify_ConsulationPersonPassword_Activity activity;
	private String[] args;

	PasswordModifyTask(PersonalCenter_modify_ConsulationPersonPassword_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// The request values are kept on the task.
		args = params;
		try {
			return SoapClient.call("passwordModify", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Dismisses the dialog that the activity showed before execute; this task never creates
		// it.
		activity.progressDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		// pendingValue is set before either dialog opens, so their handlers can read it.
		activity.pendingValue = message;
		if (ok) {
			activity.showConfirmDialog(message);
		} else {
			activity.showErrorDialog(message);
		}
	}
}
