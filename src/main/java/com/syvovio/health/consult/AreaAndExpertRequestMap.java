package com.syvovio.health.consult;

import com.syvovio.health.http.RequestType;

/**
 * 地区、科室与专家列表请求类型的 switch 映射表
 */
public final class AreaAndExpertRequestMap {
    /**
     * Any RequestType not named in the static block keeps 0, which matches none of the assigned
     * case numbers.
     */
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        // Each assignment has its own try, so if a constant is absent at run time the
        // NoSuchFieldError skips only that slot and class initialisation still completes.
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_AREA_PROVINCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_AREA_CITY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_DEPRTMENT_LIST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_CONSULT_EXPERT_LIST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_CONSULT_EXPERT_LIST_WITH_CATEGORY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_CONSULT_EXPERT_LIST_REFRESH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
