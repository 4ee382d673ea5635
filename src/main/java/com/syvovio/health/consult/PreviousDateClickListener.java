/*
 * Moves the schedule dialog's selected day one step back and redraws it through updateDay, using
 * the stored text view and adapter.
 */
package com.syvovio.health.consult;

import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreviousDateClickListener implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  final TextView view;
  final DoctorScheduleDialog.ScheduleAdapter adapter;
  final DoctorScheduleDialog dialog;

  PreviousDateClickListener(DoctorScheduleDialog dialog, TextView view, DoctorScheduleDialog.ScheduleAdapter adapter) {
    this.dialog = dialog;
    this.view = view;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1039, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1039, new Class[]{View.class}, Void.TYPE);
      return;
    }
    // Stops at index 0: from selectedDay 0 a click changes nothing and skips updateDay, while from
    // 3 it moves to 2 and redraws.
    if (dialog.selectedDay > 0) {
      dialog.selectedDay--;

      dialog.updateDay(view, adapter);
    }
  }

}
