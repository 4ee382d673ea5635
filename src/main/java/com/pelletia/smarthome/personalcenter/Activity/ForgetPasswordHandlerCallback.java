/*
 * Handler callback that turns ForgetCountdownTask's messages into the get-code button label,
 * locking the button while seconds remain.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * 倒计时显示在“获取验证码”按钮上，到 0 时恢复
 */
class ForgetPasswordHandlerCallback implements Handler.Callback {

	private final PersonalCenter_Forget_Password_Activity activity;

	ForgetPasswordHandlerCallback(PersonalCenter_Forget_Password_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Zero or below ends the countdown: label and clickability are restored, timerEnabled is
		// set, and the timer is cancelled and cleared once.
		if (msg.what <= 0) {
			activity.getCodeButton.setText("获取验证码");
			activity.getCodeButton.setClickable(true);
			activity.timerEnabled = true;
			if (activity.countdownTimer != null) {
				activity.countdownTimer.cancel();
				activity.countdownTimer = null;
			}
		} else {
			activity.getCodeButton.setText(msg.what + "s后重新获取");
			activity.getCodeButton.setClickable(false);
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
