/*
 * Sends the consultOrder call in the background. Back on the main thread it closes the progress
 * dialog and allows chat again, then branches. A failure shows a message dialog, and an offline
 * doctor triggers the activity's offline prompt. An online doctor opens ChatActivity with the chat
 * id, name and tty taken from the reply data.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.chat.activity.ChatActivity;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 私人医生页“在线咨询”：建立咨询单（用户、医生、服务包、状态、订单）；医生在线则打开聊天页，
 * 不在线时询问是否由其他医生受理，失败时提示原因
 */
class ConsultOrderTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Vip_Doctor_Activity activity;

	ConsultOrderTask(Consultation_Vip_Doctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("consultOrder", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		activity.progressDialog.dismiss();
		// Set on every outcome, including failure and an offline doctor, so another consultation
		// can be started after this reply arrives.
		activity.isChatAllowed = true;
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showMessageDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		JSONObject consult = reply.getJSONObject("data");
		if (!consult.getBooleanValue("online")) {
			activity.showOfflineDoctorDialog();
			return;
		}
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("chatType", 1);
		intent.putExtra("huanxinid", consult.getString("huanxinid"));
		intent.putExtra("doctor_Name", consult.getString("doctor_Name"));
		intent.putExtra("tty", consult.getString("tty"));
		activity.startActivity(intent);
	}
}
