/*
 * Runs on the handler's thread for each tick sent by CountdownTask, driving the get-code button
 * through a countdown whose state lives in remaining.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码倒计时：按钮上显示剩余秒数，到 0 时停表并恢复“重新获取”
 */
class CountdownCallback implements Handler.Callback {

	private static final int SECONDS = 60;
	private final Appointment_VerificationCode_Activity activity;
	private int remaining = SECONDS;

	CountdownCallback(Appointment_VerificationCode_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.timerStarted = true;
		// With remaining starting at 60, ticks one to sixty show 60s down to 1s and keep the
		// button disabled; the sixty-first tick reaches the reset branch below.
		if (remaining > 0) {
			activity.getCodeButton.setEnabled(false);
			activity.getCodeButton.setText(remaining + "s");
			remaining--;
			return true;
		}
		if (activity.timer != null) {
			activity.timer.cancel();
			activity.timer = null;
		}
		remaining = SECONDS;
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setText(com.pelletia.smarthome.R.string.get_code_again);
		return true;
	}
}
