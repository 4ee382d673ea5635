/*
 * Maps each RequestType ordinal to a switch case number: the DOWNLOAD_MONITOR_DATA slot holds 1
 * and every other slot stays 0.
 */
package com.syvovio.health.record.monitor;

import com.syvovio.health.http.RequestType;

/**
 * RequestType.DOWNLOAD_MONITOR_DATA 的 switch 映射表
 */
public final class DownloadMonitorDataSwitchMap
{
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

    static
    {
        try
        {
            // If this constant is absent from the enum at run time, the error is swallowed and the
            // table stays all zeros.
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.DOWNLOAD_MONITOR_DATA.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
