/*
 * Each run decrements the counter before sending it, so the first message is 59, and a tick every
 * second reaches 0 after 60 runs.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import java.util.TimerTask;

/**
 * 重新获取验证码的 60 秒倒计时
 */
class CountdownTask extends TimerTask {

	private final PersonalCenter_ForgetPassword_VerificationCode_Activity activity;
	private int seconds = 60;

	CountdownTask(PersonalCenter_ForgetPassword_VerificationCode_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(--seconds);
	}
}
