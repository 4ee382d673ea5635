/*
 * Lookup table from RequestType ordinal to a case number: GET_EXAMINATION_REVERLIST maps to 1 and
 * every other type stays 0.
 */
package com.syvovio.health.examination;

import com.syvovio.health.http.RequestType;

public final class ExaminationReverListSwitchMap {

	static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

	static {
		try {
			$SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_EXAMINATION_REVERLIST.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
	}
}
