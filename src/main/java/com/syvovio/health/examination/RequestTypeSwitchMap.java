/*
 * Turns a RequestType ordinal into a small case number: 1 for SET_EXAMINATION_REVER_PERSON, 2 for
 * CREATE_EXAM_PKG_ORDER, and 0 for every other constant.
 */
package com.syvovio.health.examination;

import com.syvovio.health.http.RequestType;

public final class RequestTypeSwitchMap {
    // Maps RequestType ordinals to switch case indices
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        // If a constant is absent from RequestType, a NoSuchFieldError is thrown; it is swallowed,
        // so that slot keeps its default 0.
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.SET_EXAMINATION_REVER_PERSON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.CREATE_EXAM_PKG_ORDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
