/*
 * Sends a consultation person's new phone and card through SoapClient off the main thread. Back on
 * the main thread, it closes the activity's progress dialog and shows the reply's message in the
 * activity's error dialog. On success it also writes the new phone and a one-entry patient list to
 * AppState.shpUser. doInBackground keeps the request arguments in args so that onPostExecute can
 * read them, and AsyncTask always runs the two in that order.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存就诊人的手机号与就诊卡：就诊人 id、手机号、卡号、病人 id、医院 id
 */
class PersonInfoUpdateTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_modify_ConsulationPerson_Activity activity;
	/**
	 * Index 1 holds the phone and index 2 the card number, in the order the class comment lists
	 * them.
	 */
	private String[] args;

	PersonInfoUpdateTask(PersonalCenter_modify_ConsulationPerson_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		args = params;
		try {
			return SoapClient.call("personInfoUpdate", params);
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
		// Success needs a parsed reply whose code is 0; a null result is never a success.
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		if (ok) {
			AppState.shpUser.setMobilePhone(args[1]);
			// The saved card replaces the patient list, as on the server. Key "hosptalid" is spelled
			// as it stands.
			List<Map<String, String>> patientList = new ArrayList<Map<String, String>>();
			Map<String, String> p = new HashMap<String, String>();
			p.put("hosptalid", "00000000000000000004");
			p.put("medicalCardNo", args[2]);
			patientList.add(p);
			AppState.shpUser.setPatientList(patientList);
		}
		// The message is stored and shown whatever the outcome, success included.
		activity.pendingValue = message;
		activity.showErrorDialog(message);
	}
}
