/*
 * Registers a call with the server through the "mobileInfo" SOAP call and opens the phone dialer
 * with the number it returns. A null reply or a nonzero code shows the message dialog instead.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 电话咨询：向服务器登记这次通话（用户电话、医生电话），取回要拨的号码并打开拨号
 */
class MobileInfoTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Vip_Doctor_Activity activity;

	MobileInfoTask(Consultation_Vip_Doctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("mobileInfo", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showMessageDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		// ACTION_DIAL only fills in the dialer, and the user still has to press call; the URI is
		// "tel:" followed by data.callNumber.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + reply.getJSONObject("data").getString("callNumber"))));
	}
}
