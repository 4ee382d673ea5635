/*
 * Maps each RequestType ordinal to a case number from 1 to 4 for switch code in the consult
 * package. Request types that are not listed keep 0.
 */
package com.syvovio.health.consult;

import com.syvovio.health.http.RequestType;

/**
 * Ordinal lookup table for switches over {@link RequestType}.
 */
public final class AskOnlineRequestSwitchMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        // Each entry has its own try block. A RequestType constant missing at run time raises
        // NoSuchFieldError for that slot only, which stays 0 while the rest are still filled.
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.ASK_ONLINE_OFFICES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.ASK_ONLINE_OFFICES_DIALOG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.ASK_ONLINE_SUBMIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.UPDATE_CONSULT_RECORD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
