/*
 * Maps GET_GOUT_EVA_HISTORY_LIST to case 1 for switches on RequestType; every other type reads 0,
 * and a constant missing at run time only leaves its slot at 0.
 */
package com.syvovio.health.goutevaluation;

import com.syvovio.health.http.RequestType;

public final class HistorySwitchMap {
    static final int[] NET_TYPES;
    
    static {
        NET_TYPES = new int[RequestType.values().length];
        try {
            NET_TYPES[RequestType.GET_GOUT_EVA_HISTORY_LIST.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignore) {
        }
    }
}
