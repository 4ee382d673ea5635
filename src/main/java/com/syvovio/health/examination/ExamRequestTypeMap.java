/*
 * Lookup from RequestType ordinal to a branch number: GET_PERSIONAL_PACKAGE_DETAIL gives 1,
 * ADD_OR_CANCEL_COLLECTION gives 2, and every other constant keeps 0.
 */
package com.syvovio.health.examination;

import com.syvovio.health.http.RequestType;

/**
 * 请求类型到switch分支序号的映射
 */
public final class ExamRequestTypeMap {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            // NoSuchFieldError is swallowed, so a missing constant simply leaves its slot at 0.
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_PERSIONAL_PACKAGE_DETAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.ADD_OR_CANCEL_COLLECTION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
