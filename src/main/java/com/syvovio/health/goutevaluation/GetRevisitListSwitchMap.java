/*
 * Table from RequestType ordinal to switch case, where GET_REVISIT_REMIND_LIST is case 1 and every
 * other type is 0.
 */
package com.syvovio.health.goutevaluation;

import com.syvovio.health.http.RequestType;

public final class GetRevisitListSwitchMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_REVISIT_REMIND_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
