package com.syvovio.health.consult;

import com.syvovio.health.http.RequestType;

/**
 * 医生详情页功能类型与请求类型的 switch 映射表
 */
public final class FunctionAndRequestTypeMap {
    /**
     * Sized from Function.values(), so it has one slot per Function constant; a newly added
     * constant gets a slot that reads 0 until it is given a number below.
     */
    static final int[] $SwitchMap$com$syvovio$health$consult$PriviteDoctorDetailActivity$Function = new int[PriviteDoctorDetailActivity.Function.values().length];
    /**
     * Declared final without an initialiser, so the static block must assign it exactly once,
     * which happens at the allocation further down.
     */
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType;

    static {
        try {
            $SwitchMap$com$syvovio$health$consult$PriviteDoctorDetailActivity$Function[PriviteDoctorDetailActivity.Function.APPOINTMENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$consult$PriviteDoctorDetailActivity$Function[PriviteDoctorDetailActivity.Function.TEXT_CONSULT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$consult$PriviteDoctorDetailActivity$Function[PriviteDoctorDetailActivity.Function.PHONE_CONSULT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$consult$PriviteDoctorDetailActivity$Function[PriviteDoctorDetailActivity.Function.VIDEO_CONSULT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$consult$PriviteDoctorDetailActivity$Function[PriviteDoctorDetailActivity.Function.HEALTH_TEST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$consult$PriviteDoctorDetailActivity$Function[PriviteDoctorDetailActivity.Function.MWDICATION_ADVICE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Allocated only after all Function slots are filled; each following try wraps one
        // assignment, so a NoSuchFieldError from a missing constant skips just that slot.
        $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_DOCTOR_DETAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_MY_SERVICE_PACKET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_DOCTOR_COMMENTS_FROM_PATIENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.COLLECT_DOCTOR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.UNCOLLECT_DOCTOR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
