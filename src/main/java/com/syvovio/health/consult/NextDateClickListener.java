/*
 * Moves the schedule dialog's selected day one step forward and redraws it through updateDay,
 * using the text view and adapter it was built with.
 */
package com.syvovio.health.consult;

import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NextDateClickListener implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;

  final TextView view;
  final DoctorScheduleDialog.ScheduleAdapter adapter;
  final DoctorScheduleDialog dialog;

  NextDateClickListener(DoctorScheduleDialog dialog, TextView view, DoctorScheduleDialog.ScheduleAdapter adapter) {
    this.dialog = dialog;
    this.view = view;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1040, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1040, new Class[]{View.class}, Void.TYPE);
      return;
    }
    // Stops at the last index: with 7 week days, selectedDay 6 stays 6 and updateDay is skipped,
    // so the view refreshes only when the index changes.
    if (dialog.selectedDay < dialog.weekDays.length - 1) {
      dialog.selectedDay++;

      dialog.updateDay(view, adapter);
    }
  }

}
