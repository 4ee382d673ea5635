/*
 * Maps RequestType ordinals to switch cases: EDIT_REVISIT_REMIND to 1, DELETE_REVISIT_REMIND to 2,
 * all others 0. Each entry has its own try, so a missing constant skips only that entry.
 */
package com.syvovio.health.goutevaluation;

import com.syvovio.health.http.RequestType;

public final class RevisitRemindRequestTypeMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.EDIT_REVISIT_REMIND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.DELETE_REVISIT_REMIND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
