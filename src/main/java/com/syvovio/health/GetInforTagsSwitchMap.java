/*
 * Maps RequestType ordinals to case numbers for a switch. GET_INFOR_TAGS is 1, and all other
 * ordinals are 0.
 */
package com.syvovio.health;

import com.syvovio.health.http.RequestType;

public final class GetInforTagsSwitchMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_INFOR_TAGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
