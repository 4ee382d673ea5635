package com.syvovio.health.consult;

import com.syvovio.health.http.RequestType;

/**
 * 服务包相关请求类型的 switch 映射表
 */
public final class PacketRequestMap {
    /**
     * Maps the service packet, activity detail, doctor detail, private consult check and packet
     * consult creation request types to switch case labels 1 to 5 by ordinal.
     */
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static {
        // A NoSuchFieldError only drops that one mapping, so the other request types still
        // dispatch.
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_MY_SERVICE_PACKET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_DOCTOR_ACTIVITY_DETAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_DOCTOR_DETAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.CHECK_HAS_EXIST_PRIVATE_CONSULT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.CREATE_PACKET_CONSULT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
