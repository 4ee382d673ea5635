/*
 * Completion callback for the outgoing ring tone. It only logs the event; unlike the busy and
 * incoming listeners, it does not release or change the call.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.core.media.sound.StockSound;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

/**
 * 呼出铃声播放完成回调
 */
public final class OutgoingSoundListener implements StockSound.CompletionListener {

	final VoIPCallController manager;

	OutgoingSoundListener(VoIPCallController manager) {
		this.manager = manager;
	}

	/**
	 * 铃声播放完成后处理
	 */
	@Override
	public final void onCompletion() {
		SdkLogger.info(VoIPCallController.TAG, "MediaManager.StockSound.OUTGOING onCompletion.");
	}
}
