/*
 * Sends a medical-card change over SOAP ("verifyBindPhone"). On code 0 it replaces the current
 * medical card's patient list with a single entry for the new card number, then shows a notice.
 * Failures show a retry dialog and leave the card unchanged.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 修改就诊卡号：就诊卡 id、手机号、新卡号、病人 id、就诊卡密码
 */
class VerifyBindPhoneTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_ModifyBindPhone_Activity activity;
	private String[] args;

	VerifyBindPhoneTask(PersonalCenter_ModifyBindPhone_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// Stored so onPostExecute can read the new card number at index 2.
		args = params;
		try {
			return SoapClient.call("verifyBindPhone", params);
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
		// Any earlier patient entries are dropped. The new list holds exactly one map, keyed
		// "medicalCardNo".
		java.util.List<java.util.Map<String, String>> cards = new java.util.ArrayList<java.util.Map<String, String>>();
		java.util.Map<String, String> card = new java.util.HashMap<String, String>();
		card.put("medicalCardNo", args[2]);
		cards.add(card);
		AppState.currentMedicalCard.setPatientList(cards);
		activity.showNoticeDialog(message);
	}
}
