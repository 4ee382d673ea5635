/*
 * Timer task that posts an empty message to the activity's handler, so each tick moves from the
 * timer thread to the handler.
 */
package com.pelletia.smarthome.appointment.Activity;

import java.util.TimerTask;

/**
 * 验证码倒计时：每秒通知一次界面
 */
class CountdownTask extends TimerTask {

	private final Appointment_VerificationCode_Activity activity;

	CountdownTask(Appointment_VerificationCode_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
