package com.syvovio.health.healthsickhistory;

import com.syvovio.health.http.RequestType;

// Ordinal lookup table for switching on RequestType.
public final class SignificantRequestSwitchMap {
	/**
	 * Indexed by RequestType ordinal; entries not set stay 0, which matches no case label.
	 */
	static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

	static {
		try {
			// A NoSuchFieldError is swallowed so a missing constant only leaves its slot at 0.
			$SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_SIGNIFICANT_MEDICAL_HISTORY_LIST.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
