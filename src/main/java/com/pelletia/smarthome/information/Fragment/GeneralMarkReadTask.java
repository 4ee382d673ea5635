/*
 * Sends the markRead call, with whatever strings execute receives, off the main thread; a failure
 * is only printed and the caller gets no result.
 */
package com.pelletia.smarthome.information.Fragment;

import android.os.AsyncTask;

import com.pelletia.smarthome.util.SoapClient;

/**
 * 资讯：把资讯记为已读（资讯 id、状态 "02"、用户 id）
 */
class GeneralMarkReadTask extends AsyncTask<String, Void, Void> {

	GeneralMarkReadTask(Information_General_Fragment fragment) {
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			SoapClient.call("markRead", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
