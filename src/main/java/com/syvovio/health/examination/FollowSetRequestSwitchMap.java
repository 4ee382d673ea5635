/*
 * Maps each RequestType ordinal to a case number: 1 for GET_FOLLOW_EXAMINATION_SET, 2 for
 * DELETE_FOLLOW_EXAMINATION_LIST, and 0 otherwise.
 */
package com.syvovio.health.examination;

import com.syvovio.health.http.RequestType;

public final class FollowSetRequestSwitchMap
{
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static
    {
        try
        {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_FOLLOW_EXAMINATION_SET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // A missing constant throws NoSuchFieldError, which is caught so the array is still
        // filled.
        try
        {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.DELETE_FOLLOW_EXAMINATION_LIST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
