/*
 * Receives the date chosen in the time picker. It saves that date as epoch milliseconds in the
 * activity's measureTime field and redraws the date and time labels from the saved value.
 */
package com.syvovio.health.monitor.manual;

import com.syvovio.health.picker.TimePickerView;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public final class CHOLTimeListener implements TimePickerView.OnTimeSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CHOLManualActivity activity;

    CHOLTimeListener(CHOLManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSelect(Date dateDesc) {
        if (PatchProxy.isSupport(new Object[]{dateDesc}, this, changeQuickRedirect, false, 3569, new Class[]{Date.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dateDesc}, this, changeQuickRedirect, false, 3569, new Class[]{Date.class}, Void.TYPE);
        } else {
            // The field is written before the labels, because both formatting calls read it back
            // rather than using dateDesc directly.
            activity.measureTime = dateDesc.getTime();
            activity.dateView.setText(DateTimeUtils.msecToDate(activity.measureTime));
            activity.timeView.setText(DateTimeUtils.msecToTime(activity.measureTime));
        }
    }
}
