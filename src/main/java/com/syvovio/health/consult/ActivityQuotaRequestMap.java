/*
 * Maps the activity detail, free diagnosis quota and two order-creation request types to the case
 * numbers 1 to 4, so a switch elsewhere can branch on a RequestType by reading one array slot.
 */
package com.syvovio.health.consult;

import com.syvovio.health.http.RequestType;

/**
 * 活动详情、免费名额与下单请求类型的 switch 映射表
 */
public final class ActivityQuotaRequestMap {
    /**
     * The array has one slot per RequestType constant and is indexed by ordinal, so any constant
     * not set below reads 0.
     */
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_DOCTOR_ACTIVITY_DETAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_FREE_DIAGNOSIS_QUOTA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.CREATE_ORDER_WHEN_PACKAGE_COUNT_OVER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.CREATE_DOCTOR_CONSULT_ORDER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
