/*
 * Changes the user's password off the UI thread and reports the result. onPreExecute shows a
 * loading dialog and stores it on the activity; doInBackground sends the three params to the
 * "modify" SOAP call; onPostExecute closes the dialog and shows the server message. pendingText is
 * set only when the server answers with code 0, and the dialog listener checks it to decide
 * whether to log in again.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 修改密码：用户 id、旧密码、新密码
 */
class ModifyTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_ModifyPassword_Activity activity;

	ModifyTask(PersonalCenter_ModifyPassword_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is stored on the activity so that onPostExecute can dismiss it later.
		activity.progressDialog = new Myprogress(activity).createProgressDialog(activity.getString(R.string.dialog_loading));
		activity.progressDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Reading params is inside the try. If fewer than three values are passed, the failure
			// is caught and null is returned, which shows the network message.
			return SoapClient.call("modify", params[0], params[1], params[2]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.progressDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		// pendingText is cleared on any failure, so an old success message cannot trigger a
		// re-login.
		activity.pendingText = reply != null && reply.getIntValue("code") == 0 ? message : null;
		activity.AlertDialog(activity.submitButton, message);
	}
}
