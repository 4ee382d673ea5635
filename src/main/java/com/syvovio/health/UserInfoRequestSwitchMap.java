/*
 * Ordinal-to-case table for a switch over the user score and VIP-state requests.
 */
package com.syvovio.health;

import com.syvovio.health.http.RequestType;

public final class UserInfoRequestSwitchMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            // Separate try blocks keep one missing constant from blocking the other, and unmapped
            // slots stay 0.
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_USER_SCORE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_USER_VIP_STATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
