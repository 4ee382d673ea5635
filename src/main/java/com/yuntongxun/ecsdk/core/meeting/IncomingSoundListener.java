/*
 * When the incoming ring tone finishes while the static incomingSoundActive flag is set, clears
 * the ring state and releases the unanswered incoming call by its id.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.core.media.sound.StockSound;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

/**
 * 呼入铃声播放完成回调
 */
public final class IncomingSoundListener implements StockSound.CompletionListener {

	final VoIPCallController manager;

	IncomingSoundListener(VoIPCallController manager) {
		this.manager = manager;
	}

	/**
	 * 铃声播放完成后处理
	 */
	@Override
	public final void onCompletion() {
		SdkLogger.info(VoIPCallController.TAG, "MediaManager.StockSound.INCOMING onCompletion.");
		if(VoIPCallController.incomingSoundActive) {
			if(this.manager.callInfo == null) {
				return;
			}

			// The ring state is reset before the release call; if there is no current call,
			// neither step runs.
			VoIPCallController.resetIncomingSound();
			this.manager.releaseIncomingCall(this.manager.callInfo.callId);
		}
	}
}
