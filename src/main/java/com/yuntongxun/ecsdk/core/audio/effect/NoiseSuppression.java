/*
 * Wraps the platform NoiseSuppressor for one AudioRecord's audio session. The constructor creates
 * it only if the device supports it, and enable switches it on.
 */
package com.yuntongxun.ecsdk.core.audio.effect;

import android.media.AudioRecord;
import android.media.audiofx.NoiseSuppressor;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;

public class NoiseSuppression {

	private static final String tag = SdkLogger.getTag(NoiseSuppression.class);

	private NoiseSuppressor suppressor = null;

	public NoiseSuppression(AudioRecord audioRecord) {
		if (NoiseSuppressor.isAvailable()) {
			this.suppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
		}
	}

	public static boolean isAvailable() {
		return NoiseSuppressor.isAvailable();
	}

	public final void enable() {
		try {
			if (suppressor != null) {
				int ret = suppressor.setEnabled(true);
				// A nonzero status or any exception is logged and swallowed, so the caller gets no
				// sign of failure.
				if (ret != 0) {
					SdkLogger.info(tag,"[CCPNoiseSuppressor - setEnable] CCPNoiseSuppressor setEnable failed " + ret);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			SdkLogger.verbose(tag,"[CCPNoiseSuppressor - setEnable] Enable Error " + e.getLocalizedMessage());
		}
	}
}
