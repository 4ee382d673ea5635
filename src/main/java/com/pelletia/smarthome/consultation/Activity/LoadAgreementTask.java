/*
 * Calls loadAgreement in the background. On failure the reason replaces the title and no timer
 * starts, so the button is never unlocked. On success it keeps the content, shows the title and
 * renders the HTML in the web view. It then starts a timer that posts an empty message to the
 * activity's handler every second, which drives AgreementHandlerCallback.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 服务协议：读取服务包的协议（服务包id、用户id），显示后开始倒计时，读完才能“同意并继续”
 */
class LoadAgreementTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_ServicePack_BuyNow_Agreement_Activity activity;

	LoadAgreementTask(Consultation_ServicePack_BuyNow_Agreement_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("loadAgreement", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.titleView.setText(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		JSONObject agreement = reply.getJSONObject("data");
		activity.agreementContent = agreement.getString("content");
		activity.titleView.setText(agreement.getString("title"));
		// With a null base URL, relative links in the HTML have no base to resolve against.
		activity.agreementWebView.loadDataWithBaseURL(null, activity.agreementContent, "text/html", "utf-8", null);
		activity.timer = new Timer();
		activity.timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				activity.handler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}
}
