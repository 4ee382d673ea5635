/*
 * Maps RequestType ordinals to case numbers for switch statements over request types: 1 for
 * hospital locations and 2 for room locations.
 */
package com.syvovio.health.room;

import com.syvovio.health.http.RequestType;

/**
 * Switch lookup table for RequestType ordinals.
 */
public final class LocationRequestMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            // If a constant is absent from RequestType at run time, NoSuchFieldError is raised and
            // caught here, so its entry stays 0.
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_HEALTH_HOSPITAL_LOCATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_HEALTH_ROOM_LOCATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
