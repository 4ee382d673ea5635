/*
 * Wraps the platform AutomaticGainControl effect for one AudioRecord's audio session. The
 * constructor creates the effect only when the device reports it available, and enable switches it
 * on.
 */
package com.yuntongxun.ecsdk.core.audio.effect;

import android.media.AudioRecord;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;

/**
 * AutomaticGainControl
 */
public class AutoGainControl {

	private static final String tag = SdkLogger.getTag(AutoGainControl.class);

	/**
	 * Stays null when the effect is unavailable, and enable then does nothing.
	 */
	private android.media.audiofx.AutomaticGainControl gainControl = null;

	public AutoGainControl(AudioRecord audioRecord) {
		if (android.media.audiofx.AutomaticGainControl.isAvailable()) {
			this.gainControl = android.media.audiofx.AutomaticGainControl.create(audioRecord.getAudioSessionId());
		}
	}

	public static boolean isAvailable() {
		return android.media.audiofx.AutomaticGainControl.isAvailable();
	}

	public final void enable() {
		try {
			if (gainControl != null) {
				int ret = gainControl.setEnabled(true);
				// A nonzero status from setEnabled is only logged and is never reported to the
				// caller.
				if (ret != 0) {
					SdkLogger.info(tag,"[setEnable] CCPAutomaticGainControl setEnable failed " + ret);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			SdkLogger.verbose(tag,"[setEnable] Enable Error " + e.getLocalizedMessage());
		}
	}
}
