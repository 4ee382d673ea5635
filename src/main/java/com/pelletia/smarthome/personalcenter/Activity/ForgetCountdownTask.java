/*
 * Timer task that counts 60 down by one per run and posts the new value to the activity's handler;
 * the first message is 59 and the sixtieth is 0.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import java.util.TimerTask;

/**
 * 找回密码验证码的 60 秒倒计时
 */
class ForgetCountdownTask extends TimerTask {

	private final PersonalCenter_Forget_Password_Activity activity;
	private int seconds = 60;

	ForgetCountdownTask(PersonalCenter_Forget_Password_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(--seconds);
	}
}
