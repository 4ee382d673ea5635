/*
 * Submits the real-name details, given as one argument, to registerInfo; on success copies the
 * activity's name, gender and idNumber into the logged-in user model, and in every case dismisses
 * the loading dialog and shows the reply message.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 提交实名信息：姓名、性别、身份证号、手机号、就诊卡号
 */
class RegisterInfoTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Regist_MyInf_Activity activity;

	RegisterInfoTask(PersonalCenter_Regist_MyInf_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("registerInfo", params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.loadingDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		// responseText holds "0" only for a parsed reply with code 0; any failure clears it to
		// null.
		activity.responseText = reply != null && reply.getIntValue("code") == 0 ? "0" : null;
		if ("0".equals(activity.responseText)) {
			AppState.currentUser.setName(activity.name);
			AppState.currentUser.setGender(activity.gender);
			AppState.currentUser.setIdentityNumber(activity.idNumber);
		}
		// Shown on both paths; a missing reply falls back to network_unavailable.
		activity.showMessageDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
	}
}
