/*
 * Switches on the platform's audio preprocessing effects for one recording session, in this order:
 * echo cancellation, then gain control, then noise suppression. The shared initialized flag
 * controls the chain. Gain control and noise suppression are enabled only after the echo canceller
 * step has set it, and its final value is what init returns.
 */
package com.yuntongxun.ecsdk.core.audio.effect;

import android.media.AudioRecord;
import android.os.Build;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

public class AudioPreProcess {

	private static final String tag = SdkLogger.getTag(AudioPreProcess.class);
	
	private volatile boolean initialized = false;

	public final boolean init(AudioRecord audioRecord) {

		SdkLogger.info(tag,"[AudioPreProcess - init] The current SDK version number " + Build.VERSION.SDK_INT);

		if(StringUtils.isSupportedVersion()) {
			if(audioRecord == null) {
				SdkLogger.info(tag,"[AudioPreProcess - init] AudioRecord is null");
			} else {
				EchoCanceller echoCanceller = new EchoCanceller(audioRecord);
				// When initialized is already true, this step is skipped, so a repeat call enables
				// only gain control and noise suppression.
				if (EchoCanceller.isAvailable()&& !initialized) {
					echoCanceller.enable();
					initialized = true;
				}

				AutoGainControl automaticGainControl = new AutoGainControl(audioRecord);
				if (AutoGainControl.isAvailable() && initialized) {
					automaticGainControl.enable();
					initialized = true;
				}

				NoiseSuppression noiseSuppression = new NoiseSuppression(audioRecord);
				if (NoiseSuppression.isAvailable() && initialized) {
					noiseSuppression.enable();
					initialized = true;
				}
			}
		}

		return initialized;
	}
}
