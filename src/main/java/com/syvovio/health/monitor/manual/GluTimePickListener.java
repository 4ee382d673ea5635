/*
 * Receives the date chosen in the time picker, keeps it in GLUManualActivity.detectTime as epoch
 * milliseconds, and shows its date part in dateView and its time part in timeView.
 */
package com.syvovio.health.monitor.manual;

import com.syvovio.health.picker.TimePickerView;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public final class GluTimePickListener implements TimePickerView.OnTimeSelectListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final GLUManualActivity activity;

    GluTimePickListener(GLUManualActivity glumanualActivity) {
        this.activity = glumanualActivity;
    }

    @Override
    public final void onTimeSelect(Date date) {
        if (PatchProxy.isSupport(new Object[]{date}, this, changeQuickRedirect, false, 3576, new Class[]{Date.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{date}, this, changeQuickRedirect, false, 3576, new Class[]{Date.class}, Void.TYPE);
            return;
        }
        // Stored first so that both labels are formatted from the one millisecond value the
        // activity keeps.
        activity.detectTime = date.getTime();
        activity.dateView.setText(DateTimeUtils.msecToDate(activity.detectTime));
        activity.timeView.setText(DateTimeUtils.msecToTime(activity.detectTime));
    }
}
