/*
 * Lookup tables that turn the ordinal of a RequestType or ChartData.State constant into a small
 * case number. UPLOAD_MONITOR_DATA maps to 1, and DANGER, WARNING and NORMAL map to 1, 2 and 3.
 * Every other ordinal keeps Java's default of 0.
 */
package com.syvovio.health.monitor.manual;

import com.syvovio.health.db.domain.ChartData;
import com.syvovio.health.http.RequestType;

public final class SwitchMaps {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];
    static final int[] $SwitchMap$com$syvovio$health$db$domain$ChartData$State;

    static {
        // Each store is guarded separately. If a constant is missing from its enum at run time,
        // the NoSuchFieldError is swallowed, that slot stays 0, and the remaining stores still
        // run.
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.UPLOAD_MONITOR_DATA.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syvovio$health$db$domain$ChartData$State = new int[ChartData.State.values().length];
        try {
            $SwitchMap$com$syvovio$health$db$domain$ChartData$State[ChartData.State.DANGER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$syvovio$health$db$domain$ChartData$State[ChartData.State.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$syvovio$health$db$domain$ChartData$State[ChartData.State.NORMAL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
