/*
 * Maps the VIDEO_CONSULT_RECORD_INFO ordinal to case 1 in a static array. Every other request type
 * stays 0, and a missing constant is skipped.
 */
package com.syvovio.health.video;

import com.syvovio.health.http.RequestType;

public final class ConsultRecordSwitchMap {
	static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

	static {
		try {
			$SwitchMap$com$syvovio$health$http$RequestType[RequestType.VIDEO_CONSULT_RECORD_INFO.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
