/*
 * When a message arrives, calls the activity's loadMobileInfo again with the message's arg1 as the
 * count, so a delayed message can schedule a retry.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * 电话咨询的重试：按消息里的次数再次登记通话
 */
class MobileInfoRetryHandler extends Handler {

	private final Consultation_Vip_Doctor_Activity activity;

	MobileInfoRetryHandler(Consultation_Vip_Doctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadMobileInfo(msg.arg1);
	}
}
