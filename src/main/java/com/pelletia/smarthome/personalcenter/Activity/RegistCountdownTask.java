/*
 * Countdown tick for resending a code: each run sends the activity's handler the remaining seconds
 * as the message's what value.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import java.util.TimerTask;

/**
 * 重新获取验证码的 60 秒倒计时：每秒把剩余秒数交给页面的 handler
 */
class RegistCountdownTask extends TimerTask {

	private final PersonalCenter_Regist_VerificationCode_Activity activity;
	private int seconds = 60;

	RegistCountdownTask(PersonalCenter_Regist_VerificationCode_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Pre-decrement: the first run sends 59, the sixtieth sends 0.
		activity.handler.sendEmptyMessage(--seconds);
	}
}
