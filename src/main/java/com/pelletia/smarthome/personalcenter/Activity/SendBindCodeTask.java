/*
 * Asks the server over SOAP ("sendBindCode") to send a code to a new phone number. On success it
 * records that number, opens the code-entry screen and finishes the current one. On failure it
 * shows a retry dialog and stays.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 修改绑定手机：就诊卡 id、新手机号、类型 03、是否显示；验证码发出后输入验证码
 */
class SendBindCodeTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_ModifyBindPhone_Activity activity;
	private String[] args;

	SendBindCodeTask(PersonalCenter_ModifyBindPhone_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// The arguments are kept so onPostExecute can read the new phone number at index 1.
		args = params;
		try {
			return SoapClient.call("sendBindCode", params);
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
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		if (!ok) {
			activity.showRetryDialog(message);
			return;
		}
		// The number is written to the app-wide AppState and to the activity. It also travels to
		// the next screen as the "newphone" extra.
		AppState.bindPhoneNumber = args[1];
		activity.pendingPhone = args[1];
		activity.startActivity(new android.content.Intent(activity, PersonalCenter_modify_ConsulationPersonLast_Activity.class)
				.putExtra("newphone", args[1]));
		activity.finish();
	}
}
