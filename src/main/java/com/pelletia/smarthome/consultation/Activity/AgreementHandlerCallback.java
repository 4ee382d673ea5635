/*
 * Counts down on the agreement button by one step per message; the messages come from the timer
 * that LoadAgreementTask starts. After zero it stops and clears that timer, then enables the
 * button.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.Handler;
import android.os.Message;

import com.pelletia.smarthome.R;

/**
 * 服务协议的倒计时：按钮上显示剩余秒数，到 0 时停表并允许“同意并继续”
 */
class AgreementHandlerCallback implements Handler.Callback {

	static final int SECONDS = 3;
	private final Consultation_ServicePack_BuyNow_Agreement_Activity activity;
	private int remaining = SECONDS;

	AgreementHandlerCallback(Consultation_ServicePack_BuyNow_Agreement_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// With SECONDS = 3, messages one to three show 3, 2 and 1, and the fourth restores the
		// plain label and unlocks the button.
		if (remaining > 0) {
			activity.nextButton.setText(activity.getString(R.string.agreement_next) + "(" + remaining + ")");
			remaining--;
			return true;
		}
		if (activity.timer != null) {
			activity.timer.cancel();
			activity.timer = null;
		}
		activity.nextButton.setText(R.string.agreement_next);
		activity.nextButton.setEnabled(true);
		return true;
	}
}
