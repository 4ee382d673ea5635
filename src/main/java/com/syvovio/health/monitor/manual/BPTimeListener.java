/*
 * Receives the date chosen in the time picker. It stores that date as epoch milliseconds in the
 * activity's measureTime field and then refreshes the date and time labels from the stored value.
 */
package com.syvovio.health.monitor.manual;

import com.syvovio.health.picker.TimePickerView;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public final class BPTimeListener implements TimePickerView.OnTimeSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BPManualActivity activity;

    BPTimeListener(BPManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSelect(Date dateDesc) {
        if (PatchProxy.isSupport(new Object[]{dateDesc}, this, changeQuickRedirect, false, 3560, new Class[]{Date.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dateDesc}, this, changeQuickRedirect, false, 3560, new Class[]{Date.class}, Void.TYPE);
        } else {
            // measureTime must be assigned first, because both labels below are formatted from it
            // and not from the Date argument.
            activity.measureTime = dateDesc.getTime();
            activity.dateView.setText(DateTimeUtils.msecToDate(activity.measureTime));
            activity.timeView.setText(DateTimeUtils.msecToTime(activity.measureTime));
        }
    }
}
