/*
 * Validates a date chosen in the TimePickerView of SeriousMedicalHistoryActivity before accepting
 * it. Future dates are refused with a toast, and past dates are compared as digit strings against
 * the activity's earliest allowed date. An accepted date is written to the activity's text field
 * and to checkDateMillis, and the picker is then closed.
 */
package com.syvovio.health.healthsickhistory;

import com.syvovio.health.R;
import com.syvovio.health.picker.TimePickerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

/**
 * Checks a picked date. Future dates and dates before the earliest allowed one are rejected;
 * otherwise it shows the date and closes the picker.
 */
public final class CheckDateSelectListener implements TimePickerView.OnTimeSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SeriousMedicalHistoryActivity activity;

    CheckDateSelectListener(SeriousMedicalHistoryActivity seriousMedicalHistoryActivity) {
        this.activity = seriousMedicalHistoryActivity;
    }

    @Override // com.syvovio.health.picker.TimePickerView.OnTimeSelectListener
    public final void onTimeSelect(Date date) {
        if (PatchProxy.isSupport(new Object[]{date}, this, changeQuickRedirect, false, 2637, new Class[]{Date.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{date}, this, changeQuickRedirect, false, 2637, new Class[]{Date.class}, Void.TYPE);
        } else if (date.getTime() > new Date().getTime()) {
            // Compared with the device clock at the moment of selection; a date equal to now
            // passes, and a rejected date leaves the picker open for another try.
            this.activity.showToast(R.string.toast_date_beyound_taday);
        } else {
            // If either string fails to parse, the exception is only logged and the date is
            // accepted without the earliest-date check.
            try {
                // Stripping '-', whitespace and ':' turns "2020-01-05" into 20200105. These
                // numbers order dates only while both strings share one layout.
                long earliestDate = Long.valueOf(this.activity.getEarliestDateText().replaceAll("[-\\s:]", "")).longValue();
                if (Long.valueOf(this.activity.formatIsoDate(date).replaceAll("[-\\s:]", "")).longValue() < earliestDate) {
                    // Returning here leaves the text field, checkDateMillis and the picker
                    // unchanged.
                    this.activity.showToast(R.string.toast_date_cannot_before_sixty_years);
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            this.activity.dateEdit.setText(this.activity.formatChineseDate(date));
            // checkDateMillis keeps the raw time, while dateEdit holds only the formatted text.
            this.activity.checkDateMillis = date.getTime();
            // The isShowing check avoids dismissing a picker that is already closed.
            if (this.activity.datePicker.isShowing()) {
                this.activity.datePicker.dismiss();
            }
        }
    }
}
