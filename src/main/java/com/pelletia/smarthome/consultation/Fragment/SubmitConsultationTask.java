/*
 * Sends a free-consultation question through "submitQuestion". On success it clears
 * descriptionEdit and shows the server's message in the tip dialog; on failure it shows a warning
 * dialog. progressDialog is dismissed before the detach check, so it closes on every outcome. The
 * question list is not reloaded.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 免费咨询：提交问题（用户id、内容、性别 "00"/"01"、年龄）；成功时提示服务器的回复，否则弹出警告
 */
class SubmitConsultationTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_NotVip_Main_Fragment fragment;

	SubmitConsultationTask(Consultation_NotVip_Main_Fragment fragment) {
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
		if (reply != null && reply.getIntValue("code") == 0) {
			fragment.descriptionEdit.setText("");
			fragment.showTipDialog(reply.getString("message"));
		} else {
			// A null reply shows a fixed network-failure message; a rejection shows the server's
			// own message.
			fragment.showWarningDialog(reply == null ? "网络连接失败" : reply.getString("message"));
		}
	}
}
