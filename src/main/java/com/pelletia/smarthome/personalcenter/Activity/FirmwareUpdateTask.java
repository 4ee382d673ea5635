/*
 * Asks firmwareUpdate in the background, with user id and gateway MAC, whether newer gateway
 * firmware exists. On success it copies the firmware fields into AppState.currentUser and stores
 * the available flag in AppState.firmwareUpdateAvailable. It then shows or hides the settings
 * page's update tip to match.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;

/**
 * 网关固件有无新版本：用户 id、网关 MAC → 新版本号、日期、大小、更新内容、文件名；有新版本时设置页显示提示
 */
class FirmwareUpdateTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Setting_Activity activity;

	FirmwareUpdateTask(PersonalCenter_Setting_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("firmwareUpdate", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		// A network or server failure returns silently, leaving the stored firmware fields, the
		// flag and the tip as they were.
		if (reply == null || reply.getIntValue("code") != 0) {
			return;
		}
		JSONObject data = reply.getJSONObject("data");
		UserModel user = AppState.currentUser;
		user.setFirmwareMAC(data.getString("firmwareMAC"));
		user.setFirmwareOldVersion(data.getString("firmwareOldVersion"));
		user.setFirmwareVersion(data.getString("firmwareVersion"));
		user.setFirmwareDate(data.getString("firmwareDate"));
		user.setFirmwareWeight(data.getString("firmwareWeight"));
		user.setFirmwareUpdateFile(data.getString("firmwareUpdateFile"));
		// The detail array is copied into a new ArrayList of strings before it is stored.
		user.setFirmwareUpdateDetail(new ArrayList<String>(data.getJSONArray("firmwareUpdateDetail").toJavaList(String.class)));
		AppState.firmwareUpdateAvailable = data.getBooleanValue("available");
		// Tip text and icon share one visibility value, so they always appear or vanish together.
		int visibility = AppState.firmwareUpdateAvailable ? View.VISIBLE : View.GONE;
		activity.updateTipText.setVisibility(visibility);
		activity.updateTipIcon.setVisibility(visibility);
	}
}
