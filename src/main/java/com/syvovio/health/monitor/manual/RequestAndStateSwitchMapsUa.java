/*
 * Maps enum ordinals to small fixed numbers: UPLOAD_MONITOR_DATA of RequestType becomes 1, and
 * ChartData.State DANGER, WARNING and NORMAL become 1, 2 and 3. Unlisted ordinals read 0, so any
 * switch on these tables keeps working if the enums gain or reorder constants.
 */
package com.syvovio.health.monitor.manual;

import com.syvovio.health.db.domain.ChartData;
import com.syvovio.health.http.RequestType;

/**
 * RequestType 与 ChartData.State 的 switch 序号映射表
 */
public final class RequestAndStateSwitchMapsUa {
    static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];
    static final int[] $SwitchMap$com$syvovio$health$db$domain$ChartData$State;

    static {
        // Each assignment has its own catch, so a NoSuchFieldError for one absent constant is
        // swallowed and only that slot stays 0.
        try {
            $SwitchMap$com$syvovio$health$http$RequestType[RequestType.UPLOAD_MONITOR_DATA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$syvovio$health$db$domain$ChartData$State = new int[ChartData.State.values().length];
        try {
            $SwitchMap$com$syvovio$health$db$domain$ChartData$State[ChartData.State.DANGER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$db$domain$ChartData$State[ChartData.State.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syvovio$health$db$domain$ChartData$State[ChartData.State.NORMAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
