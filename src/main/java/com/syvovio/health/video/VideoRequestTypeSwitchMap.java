/*
 * Maps UPDATE_VIDEO_CALL_STATE to case 1 and CHECK_VIDEOCALL_ACCESS to case 2 by ordinal in a
 * static array. Other request types stay 0, and a constant absent from the enum is skipped instead
 * of failing class loading.
 */
package com.syvovio.health.video;

import com.syvovio.health.http.RequestType;

public final class VideoRequestTypeSwitchMap {
	static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

	static {
		try {
			$SwitchMap$com$syvovio$health$http$RequestType[RequestType.UPDATE_VIDEO_CALL_STATE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$syvovio$health$http$RequestType[RequestType.CHECK_VIDEOCALL_ACCESS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
