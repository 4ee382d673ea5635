/*
 * Maps RequestType ordinals to case numbers for the order flow: creating a doctor consult order is
 * 1, doctor activity detail is 2, consult by order id is 3 and ware order is 4. Other types stay
 * 0.
 */
package com.syvovio.health.consult;

import com.syvovio.health.http.RequestType;

/**
 * Ordinal lookup table for switches over {@link RequestType}.
 */
public final class ConsultOrderRequestSwitchMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        // Separate try blocks stop one missing constant from blocking the rest; that constant's
        // slot simply stays 0.
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.CREATE_DOCTOR_CONSULT_ORDER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_DOCTOR_ACTIVITY_DETAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_CONSULT_BY_ORDER_ID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.CREATE_WARE_ORDER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
