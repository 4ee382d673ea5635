/*
 * Maps RequestType ordinals to switch case numbers: 1 for saving a health room, 2 for exchanging
 * an examination and 3 for the room service request. All other types map to 0.
 */
package com.syvovio.health.room;

import com.syvovio.health.http.RequestType;

/**
 * Switch lookup table for RequestType ordinals.
 */
public final class RoomRequestMap {
    /**
     * Sized to the full RequestType list, so any ordinal can index it.
     */
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.SAVE_HEALTH_ROOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.EXCHANGE_EXAMINATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.HEALTH_ROOM_SERVICE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
