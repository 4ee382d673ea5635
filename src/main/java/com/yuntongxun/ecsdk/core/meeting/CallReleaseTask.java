/*
 * Runnable that ends the controller's current call. It reads callInfo when it runs rather than
 * when it is built, so it releases whichever call is current at that moment.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * 延时挂断通话任务
 */
public final class CallReleaseTask implements Runnable {

	final VoIPCallController manager;

	CallReleaseTask(VoIPCallController manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		// An absent call or an empty call id is logged as an error, and nothing is released.
		if (this.manager.callInfo == null || StringUtils.isEmpty(this.manager.callInfo.callId)) {
			SdkLogger.error(VoIPCallController.TAG, "onCallRelease delayMillis over 11s error call id null.");
			return;
		}

		SdkLogger.verbose(VoIPCallController.TAG, "onCallRelease delayMillis over 11s .");
		this.manager.releaseCall(this.manager.callInfo.callId);
	}
}
