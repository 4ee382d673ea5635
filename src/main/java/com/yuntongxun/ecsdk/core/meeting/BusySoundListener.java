/*
 * Hangs up the controller's current call once the busy tone finishes playing, passing that call's
 * id to releaseCall.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.core.media.sound.StockSound;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

/**
 * 忙音播放完成监听
 */
public final class BusySoundListener implements StockSound.CompletionListener {

	final VoIPCallController manager;

	BusySoundListener(VoIPCallController manager) {
		this.manager = manager;
	}

	@Override
	public final void onCompletion() {
		SdkLogger.info(VoIPCallController.TAG, "MediaManager.StockSound.BUSY onCompletion.");
		// With no current call there is nothing to release, so the callback only logs.
		if(this.manager.callInfo == null) {
			return;
		}

		this.manager.releaseCall(this.manager.callInfo.callId);
	}
}
