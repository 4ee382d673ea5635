/*
 * Receives the date chosen in the time picker for UAManualActivity, stores it as epoch
 * milliseconds in detectTime, and shows its date part in dateView and its time part in timeView.
 */
package com.syvovio.health.monitor.manual;

import com.syvovio.health.picker.TimePickerView;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public final class UaTimePickListener implements TimePickerView.OnTimeSelectListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final UAManualActivity activity;

    UaTimePickListener(UAManualActivity uaManualActivity) {
        this.activity = uaManualActivity;
    }

    @Override
    public final void onTimeSelect(Date date) {
        if (PatchProxy.isSupport(new Object[]{date}, this, changeQuickRedirect, false, 3585, new Class[]{Date.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{date}, this, changeQuickRedirect, false, 3585, new Class[]{Date.class}, Void.TYPE);
            return;
        }
        // Saved before formatting so both labels come from the same millisecond value that the
        // activity keeps.
        activity.detectTime = date.getTime();
        activity.dateView.setText(DateTimeUtils.msecToDate(activity.detectTime));
        activity.timeView.setText(DateTimeUtils.msecToTime(activity.detectTime));
    }

}
