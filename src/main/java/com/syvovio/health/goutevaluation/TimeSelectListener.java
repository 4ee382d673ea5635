/*
 * Checks the date chosen in the edit screen's time picker. When the date is in range, it writes
 * the date, formatted, into offDateView and closes the picker.
 */
package com.syvovio.health.goutevaluation;

import com.syvovio.health.R;
import com.syvovio.health.picker.TimePickerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public final class TimeSelectListener implements TimePickerView.OnTimeSelectListener {

    final FutherConsultEditActivity activity;

    TimeSelectListener(FutherConsultEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSelect(Date date) {
        if (PatchProxy.isSupport(new Object[]{date}, this, changeQuickRedirect, false, 2337, new Class[]{Date.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{date}, this, changeQuickRedirect, false, 2337, new Class[]{Date.class}, Void.TYPE);
        } else {
            // Both comparisons are strict: a date exactly at getMillisAfterDays(180) is accepted,
            // while one a millisecond later is refused with a toast, and the picker stays open for
            // another choice.
            if (date.getTime() < activity.getMillisAfterDays(-60) || date.getTime() > activity.getMillisAfterDays(180)) {
                activity.showToast(R.string.gout_date_space_error);
            } else {
                activity.offDateView.setText(FutherConsultEditActivity.formatDate(date));
                if (activity.timePicker.isShowing()) {
                    activity.timePicker.dismiss();
                }
            }
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
