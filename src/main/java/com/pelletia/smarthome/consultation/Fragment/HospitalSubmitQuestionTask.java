/*
 * Sends a question through "submitQuestion". On success it clears the input and starts
 * LoadConsultationsTask for the hospital saved under "selected_hospital_id", so the new question
 * appears. It then shows the server's message. progressDialog is dismissed before the detach
 * check, so it closes on every outcome.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 医院咨询页：提交问题（用户id、内容、性别 "00"/"01"、年龄）；成功时提示并刷新提问列表，失败时弹出错误提示
 */
class HospitalSubmitQuestionTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Main_Fragment fragment;

	HospitalSubmitQuestionTask(Consultation_Main_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("submitQuestion", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		fragment.progressDialog.dismiss();
		if (fragment.getActivity() == null) {
			return;
		}
		if (reply == null || reply.getIntValue("code") != 0) {
			fragment.showErrorDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		fragment.contentEdit.setText("");
		// If no hospital has been saved, "" is sent as the hospital id.
		new LoadConsultationsTask(fragment).execute(AppState.currentUser.getId(),
				fragment.preferences.getString("selected_hospital_id", ""));
		// The confirm dialog opens at once; the list refresh completes later.
		fragment.showConfirmDialog(reply.getString("message"));
	}
}
