/*
 * Maps RequestType ordinals to switch case numbers for the three glucose history requests: NOTHING
 * maps to 1, EAT_BEFORE to 2, EAT_AFTER to 3, and every other constant stays 0.
 */
package com.syvovio.health.record.monitor;

import com.syvovio.health.http.RequestType;

/**
 * 血糖历史数据各 RequestType 的 switch 映射表
 */
public final class GluHistoryDataSwitchMap
{
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static
    {
        try
        {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GLU_HISTORY_DATA_NOTHING.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        // Each constant has its own try block, so if one is missing at run time the others are
        // still mapped.
        try
        {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GLU_HISTORY_DATA_EAT_BEFORE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GLU_HISTORY_DATA_EAT_AFTER.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
