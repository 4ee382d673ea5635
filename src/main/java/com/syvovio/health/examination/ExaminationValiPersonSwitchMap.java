/*
 * Lookup table from RequestType ordinal to case numbers: GET_EXAMINATION_VALI_PERSONLIST maps to
 * 1, SET_EXAMINATION_REVER_PERSON to 2, all others stay 0.
 */
package com.syvovio.health.examination;

import com.syvovio.health.http.RequestType;

public final class ExaminationValiPersonSwitchMap {
	static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

	static {
		// Each assignment has its own try, so a constant that raises NoSuchFieldError leaves only
		// its own slot at 0.
		try {
			$SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_EXAMINATION_VALI_PERSONLIST.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$syvovio$health$http$RequestType[RequestType.SET_EXAMINATION_REVER_PERSON.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
	}
}
