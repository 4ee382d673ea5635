/*
 * Handles the countdown values sent by ModifyPhoneCountdownTask. A positive value shows "Ns后重新获取"
 * and keeps the resend button unclickable. A value of 0 or less restores the button, clears
 * countingDown and cancels the timer.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * 倒计时显示在“重新获取”按钮上，到 0 时恢复
 */
class ModifyPhoneHandlerCallback implements Handler.Callback {

	private final PersonalCenter_modify_ConsulationPersonLast_Activity activity;

	ModifyPhoneHandlerCallback(PersonalCenter_modify_ConsulationPersonLast_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Using <= 0 also covers a negative value from a tick that fires before the cancel takes
		// effect.
		if (msg.what <= 0) {
			activity.resendButton.setText("重新获取");
			activity.resendButton.setClickable(true);
			activity.countingDown = false;
			// The null check stops a second zero-or-less message from cancelling again. Setting
			// the field to null lets a new countdown create a fresh timer.
			if (activity.countdownTimer != null) {
				activity.countdownTimer.cancel();
				activity.countdownTimer = null;
			}
		} else {
			activity.resendButton.setText(msg.what + "s后重新获取");
			activity.resendButton.setClickable(false);
		}
		// Returning false lets the Handler run its own handleMessage after this callback.
		return false;
	}
}
