/*
 * Writes the time picked in a TimePickerView into the record activity's time field, formatted by
 * AddMedicationRecordActivity.getTime.
 */
package com.syvovio.health.medication;

import com.syvovio.health.picker.TimePickerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public final class TimeSelectListener implements
        TimePickerView.OnTimeSelectListener {
    
    final AddMedicationRecordActivity activity;
    
    TimeSelectListener(AddMedicationRecordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTimeSelect(Date date) {
        if (PatchProxy.isSupport(new Object[]{date}, this, changeQuickRedirect, false, 2976, new Class[]{Date.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{date}, this, changeQuickRedirect, false, 2976,new Class[]{Date.class}, Void.TYPE);
        } else {
            // getTime is static, so formatting needs no activity state; its result replaces the
            // field's current text each time a date is picked.
            activity.timeView.setText(AddMedicationRecordActivity.getTime(date));
        }
    }
public static ChangeQuickRedirect changeQuickRedirect;
}
