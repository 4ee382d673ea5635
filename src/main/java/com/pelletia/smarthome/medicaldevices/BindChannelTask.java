/*
 * Sends the bindChannel call with the given ids in the background and returns the server's reply
 * string, or null if the call throws.
 */
package com.pelletia.smarthome.medicaldevices;

import android.os.AsyncTask;

import com.pelletia.smarthome.util.SoapClient;

/**
 * 把百度推送的渠道（百度用户 ID、渠道 ID）绑定到当前用户，服务器据此向该用户推送消息
 */
class BindChannelTask extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("bindChannel", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
