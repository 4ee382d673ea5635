/*
 * Indexed by RequestType ordinal, this table gives GET_LIVIING_INFO case 1 and GET_BASE_INFO case
 * 2, with every other ordinal 0. If a constant is missing at runtime, its store is skipped.
 */
package com.syvovio.health;

import com.syvovio.health.http.RequestType;

public final class LivingBaseInfoSwitchMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_LIVIING_INFO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_BASE_INFO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
