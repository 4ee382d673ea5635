/*
 * Maps RequestType ordinals to case numbers 1 to 5 for the service pack flow. In order, it covers
 * private doctor consult orders, doctor consult orders, ware orders confirmed from a service pack,
 * consult lookup by order id and doctor activity detail. Unlisted types read 0.
 */
package com.syvovio.health.consult;

import com.syvovio.health.http.RequestType;

/**
 * Ordinal lookup table for switches over {@link RequestType}.
 */
public final class ConsultPackRequestSwitchMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.CREATE_PRIVITE_DOC_COUNSULT_ORDER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Case numbers are local to each table: the same request is 1 in
            // ConsultOrderRequestSwitchMap but 2 here.
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.CREATE_DOCTOR_CONSULT_ORDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.CREATE_WARE_ORDER_CONFIRM_FROM_SERVICE_PACK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_CONSULT_BY_ORDER_ID.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_DOCTOR_ACTIVITY_DETAIL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
