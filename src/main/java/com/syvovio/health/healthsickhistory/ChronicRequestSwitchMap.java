/*
 * Maps each RequestType ordinal to a case number for the chronic disease responses: the four
 * chronic request types get 1 to 4, and every other ordinal keeps 0, the default case.
 */
package com.syvovio.health.healthsickhistory;

import com.syvovio.health.http.RequestType;

// Ordinal lookup table for switching on RequestType.
public final class ChronicRequestSwitchMap {
	static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

	static {
		// Each entry has its own try, so a constant missing from the runtime RequestType only
		// leaves its slot at 0 instead of failing class setup.
		try {
			$SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_SICK_CHRONIC_DISEASE_TYPE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_SICK_CHRONIC_DISEASE_LIST.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$syvovio$health$http$RequestType[RequestType.DELETE_CHRONIC_DISEASE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$syvovio$health$http$RequestType[RequestType.SAVE_CHRONIC_DISEASE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
