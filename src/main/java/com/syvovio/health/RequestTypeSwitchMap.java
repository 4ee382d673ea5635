/*
 * Lookup table from each RequestType constant's ordinal to a compact case number from 1 to 5,
 * filled once in the static initializer. Slots for any other constants stay 0.
 */
package com.syvovio.health;

import com.syvovio.health.http.RequestType;

public final class RequestTypeSwitchMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        // Each entry sits in its own try, so a constant missing from RequestType at run time
        // raises NoSuchFieldError for that entry only and the remaining entries are still filled.
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.FETCH_ADVERT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_RECOMMEND_DOCTOR.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_CONSULT_EXPERT_LIST.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_RECOMMEND_WARE_LIST.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_MY_SERVICE_PACKET.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
    }
}
