/*
 * Maps the ordinal of RequestType.HEALTH_ROOM_DETAIL to case 1 for switches over request types;
 * every other ordinal maps to 0.
 */
package com.syvovio.health.room;

import com.syvovio.health.http.RequestType;

/**
 * Switch lookup table for RequestType ordinals.
 */
public final class RoomDetailRequestMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.HEALTH_ROOM_DETAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
