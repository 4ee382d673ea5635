/*
 * Maps RequestType ordinals to case numbers for a switch: only GET_GOUT_MAIN_PAGE_INFO gets 1, and
 * every other type stays 0.
 */
package com.syvovio.health.goutevaluation;

import com.syvovio.health.http.RequestType;

public final class GoutMainRequestSwitchMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_GOUT_MAIN_PAGE_INFO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
