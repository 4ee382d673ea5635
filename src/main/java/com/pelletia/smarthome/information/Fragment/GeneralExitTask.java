/*
 * Retry variant of GeneralInitTask. It dismisses the progress dialog and applies the reply through
 * GeneralInitTask. It then starts a new single-thread scheduler that runs GeneralPollTask every 4
 * seconds, the first time after 1 second.
 */
package com.pelletia.smarthome.information.Fragment;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 资讯：点击重试，重新读取后恢复轮播
 */
class GeneralExitTask extends GeneralInitTask {

	GeneralExitTask(Information_General_Fragment fragment) {
		super(fragment);
	}

	@Override
	protected void onPostExecute(JSONObject data) {
		fragment.progressDialog.dismiss();
		super.onPostExecute(data);
		fragment.refreshExecutor = Executors.newSingleThreadScheduledExecutor();
		fragment.refreshExecutor.scheduleAtFixedRate(new GeneralPollTask(fragment), 1, 4, TimeUnit.SECONDS);
	}
}
