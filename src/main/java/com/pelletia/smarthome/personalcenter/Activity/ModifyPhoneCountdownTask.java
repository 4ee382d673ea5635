/*
 * Countdown tick for the resend button. Each run lowers the counter, which starts at 60, and sends
 * the new value to the activity's handler.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import java.util.TimerTask;

/**
 * 重新获取验证码的 60 秒倒计时：每秒把剩余秒数交给页面的 handler
 */
class ModifyPhoneCountdownTask extends TimerTask {

	private final PersonalCenter_modify_ConsulationPersonLast_Activity activity;
	private int seconds = 60;

	ModifyPhoneCountdownTask(PersonalCenter_modify_ConsulationPersonLast_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The pre-decrement means the first tick sends 59. The task never stops itself, so the
		// handler cancels the timer once the value reaches 0.
		activity.handler.sendEmptyMessage(--seconds);
	}
}
