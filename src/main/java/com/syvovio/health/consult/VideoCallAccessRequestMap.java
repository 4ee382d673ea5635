package com.syvovio.health.consult;

import com.syvovio.health.http.RequestType;

/**
 * 视频通话权限请求类型的 switch 映射表
 */
public final class VideoCallAccessRequestMap {
    /**
     * Only CHECK_VIDEOCALL_ACCESS maps to 1; every other request type stays 0 and reaches the
     * default.
     */
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.CHECK_VIDEOCALL_ACCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
