/*
 * Asks the server, through the "loadHospitalDoctors" SOAP call, whether the user may buy the pack
 * at this hospital, and opens the select-doctor screen if so. A null reply or a nonzero code shows
 * a dialog with the server's message or a network failure text, and nothing opens. Only code 0
 * starts the next activity, carrying the pack's name, displayed price, unit, id, device JSON and
 * pack type from the detail activity.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 还没有服务包的用户点“立即购买”：向服务器确认用户可在该医院购买，可以则打开选择医生页，否则提示原因
 */
class LoadHospitalDoctorsTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_ServiceParkDetail_Activity activity;

	LoadHospitalDoctorsTask(Consultation_ServiceParkDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("loadHospitalDoctors", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		Intent intent = new Intent(activity, Consultation_ServicePack_BuyNow_SelectDoctor_Activity.class);
		intent.putExtra("ServicePack_Name", activity.packageName);
		// The price is read from the on-screen text, so it is whatever LoadParkDetailTask last
		// wrote into priceView.
		intent.putExtra("ServicePack_Price", activity.priceView.getText().toString());
		intent.putExtra("ServicePack_Unit", activity.unit);
		intent.putExtra("ServicePack_Id", activity.packageId);
		// deviceJson and packageType are written by LoadParkDetailTask, so this reply should
		// follow a successful detail load.
		intent.putExtra("servicepack_DeviceJson", activity.deviceJson);
		intent.putExtra("servicepack_Packagetype", activity.packageType);
		activity.startActivity(intent);
	}
}
