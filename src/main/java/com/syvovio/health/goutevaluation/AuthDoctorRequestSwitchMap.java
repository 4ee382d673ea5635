/*
 * Maps each RequestType ordinal to a case number for a switch: GET_AUTH_DOCTOR_LIST gives 1,
 * SET_AUTH_DOCTOR_STATUS gives 2, and every other type stays 0.
 */
package com.syvovio.health.goutevaluation;

import com.syvovio.health.http.RequestType;

public final class AuthDoctorRequestSwitchMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        // Each entry has its own try, so a NoSuchFieldError on one constant skips only that entry.
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_AUTH_DOCTOR_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.SET_AUTH_DOCTOR_STATUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
