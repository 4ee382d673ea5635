/*
 * Orders date strings chronologically by parsing both with the timeFormat of the
 * DoctorScheduleDialog passed to its constructor.
 */
package com.syvovio.health.consult;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;
import java.util.Date;

public final class DateStringComparator implements Comparator<String> {
  public static ChangeQuickRedirect changeQuickRedirect;
  final DoctorScheduleDialog dialog;

  DateStringComparator(DoctorScheduleDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public int compare(String date1, String date2) {
    if (PatchProxy.isSupport(new Object[]{date1, date2}, this, changeQuickRedirect, false, 1038, new Class[]{String.class, String.class}, Integer.TYPE)) {
      return (Integer) PatchProxy.accessDispatch(new Object[]{date1, date2}, this, changeQuickRedirect, false, 1038, new Class[]{String.class, String.class}, Integer.TYPE);
    }
    try {
      Date d1 = dialog.timeFormat.parse(date1);
      Date d2 = dialog.timeFormat.parse(date2);

      // Follows Date ordering, so an earlier first string gives a negative result.
      return d1.compareTo(d2);
    } catch (Exception e) {
      // Any failure, such as a string timeFormat cannot parse, is printed and the pair is reported
      // equal by returning 0 rather than aborting the comparison.
      e.printStackTrace();
    }

    return 0;
  }

}
