/*
 * Because of the pre-decrement the values sent are 59, 58 and so on down to 0, and
 * CheckCodeHandlerCallback restores the button and cancels the timer at 0.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import java.util.TimerTask;

/**
 * 重新发送验证码的 60 秒倒计时：每秒把剩余秒数交给页面的 handler
 */
class CountdownTimerTask extends TimerTask {

	private final PersonalCenter_ModifyBindPhone_Check_Activity activity;
	private int seconds = 60;

	CountdownTimerTask(PersonalCenter_ModifyBindPhone_Check_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(--seconds);
	}
}
