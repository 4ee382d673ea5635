/*
 * Requests a password-reset code through requestCode with two arguments; on success it saves the
 * entered account as tempAccount and restarts the countdown with a fresh Timer running
 * ForgetCountdownTask every second, while failures only show a message dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

import java.util.Timer;

/**
 * 找回密码：发送验证码（类型 "01"），成功后开始 60 秒倒计时
 */
class RequestCodeTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Forget_Password_Activity activity;

	RequestCodeTask(PersonalCenter_Forget_Password_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("requestCode", params[0], params[1]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showMessageDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
			return;
		}
		activity.tempAccount = activity.accountInput.getText().toString();
		activity.timerEnabled = false;
		// Any running countdown is cancelled first, since a cancelled Timer cannot be rescheduled
		// and two live timers would tick twice per second.
		if (activity.countdownTimer != null) {
			activity.countdownTimer.cancel();
		}
		activity.countdownTimer = new Timer();
		activity.countdownTimer.scheduleAtFixedRate(new ForgetCountdownTask(activity), 0, 1000);
	}
}
