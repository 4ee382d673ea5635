/*
 * Lookup table that turns RequestType ordinals into the case numbers 1 to 3 for switching on
 * request types. Any unlisted type is left at 0.
 */
package com.syvovio.health.healthsickhistory;

import com.syvovio.health.http.RequestType;

public final class RequestTypeSwitchMap {
    /**
     * Sized by the enum's length, so every ordinal is a valid index.
     */
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            // A constant missing at runtime raises NoSuchFieldError, which is swallowed, and that
            // slot stays 0.
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.UPLOAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.SAVE_SERIOUS_DISEASE_INFO.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.DELET_SERIOUS_DISEASE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
