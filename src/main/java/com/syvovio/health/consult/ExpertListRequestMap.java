package com.syvovio.health.consult;

import com.syvovio.health.http.RequestType;

/**
 * 专家列表请求类型的 switch 映射表
 */
public final class ExpertListRequestMap {
    /**
     * Indexed by RequestType ordinal; entries left at 0 match no case, so a switch over this table
     * falls to its default for any request type not listed here.
     */
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        // Each assignment is wrapped on its own so that a missing enum constant skips only that
        // entry instead of failing class initialization.
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_CONSULT_EXPERT_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_CONSULT_EXPERT_LIST_WITH_CATEGORY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_CONSULT_EXPERT_LIST_REFRESH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
