/*
 * Gets a private doctor's phone number through the "privateDoctorOrder" SOAP call and stores
 * data.mobile in the activity's mobileNumber. It then calls loadMobileInfo with 0, the same method
 * MobileInfoRetryHandler calls with a count taken from its message. A failure shows a message
 * dialog and skips both steps.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 私人医生页“电话咨询”（私人医生）：取医生的电话（用户须有该医生的已付款服务包），再接通电话
 */
class PrivateDoctorOrderTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Vip_Doctor_Activity activity;

	PrivateDoctorOrderTask(Consultation_Vip_Doctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("privateDoctorOrder", params));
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
		activity.mobileNumber = reply.getJSONObject("data").getString("mobile");
		activity.loadMobileInfo(0);
	}
}
