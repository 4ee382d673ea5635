/*
 * Maps each RequestType ordinal to a case number: 1 for GET_FOLLOW_EXAMINATION_HOSPITAL, 2 for
 * DELETE_FOLLOW_EXAMINATION_LIST, and 0 for all other types.
 */
package com.syvovio.health.examination;

import com.syvovio.health.http.RequestType;

public final class FollowHospitalRequestSwitchMap
{
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static
    {
        try
        {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_FOLLOW_EXAMINATION_HOSPITAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // If a constant is absent from RequestType, the NoSuchFieldError is caught and that slot
        // keeps the value 0.
        try
        {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.DELETE_FOLLOW_EXAMINATION_LIST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
