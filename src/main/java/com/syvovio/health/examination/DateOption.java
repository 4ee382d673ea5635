/*
 * Builds a list of spinner options, one per week slot, running from the current week of this year
 * to the same week of next year. Each option's text is kept in the date field, and toDescription
 * shows that text. The labels mix numbers with localized resource strings, so a Context is needed.
 */
package com.syvovio.health.examination;

import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.view.SpinnerEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DateOption extends SpinnerEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the display text. It stays null until setDate is called, and toDescription shows it as
     * an empty string until then.
     */
    String date;

    @Override
    public final String toDescription() {
        return this.date != null ? this.date : "";
    }

    /**
     * Every month is treated as exactly four weeks. The first loop covers the rest of this year
     * from the current week onward. The second loop covers next year up to and including the
     * current week. Example: in October, week 2, you get Oct weeks 2-4, then Nov and Dec (11
     * items), then Jan-Sep of next year (36 items), then Oct weeks 1-2, for 49 in all.
     */
    public static List<DateOption> createDateList(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1589, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1589, new Class[]{Context.class}, List.class);
        }
        List<DateOption> dateList = new ArrayList<>();
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        // WEEK_OF_MONTH can be 5 or 6. In that case the first loop adds nothing for the current
        // month, and the second loop adds all four of its weeks.
        int week = instance.get(Calendar.WEEK_OF_MONTH);
        int tempMonth = month;
        while (tempMonth <= 12) {
            for (int tempWeek = 1; tempWeek <= 4; tempWeek++) {
                if (tempMonth != month || tempWeek >= week) {
                    DateOption lastDateOption = new DateOption();
                    // The text is the year, the year label, the month, the month label, the week
                    // and the week label, with the labels read from resources each time.
                    lastDateOption.setDate(year + context.getResources().getString(R.string.pickerview_year) + tempMonth + context.getResources().getString(R.string.pickerview_month_di) + tempWeek + context.getResources().getString(R.string.pickerview_week));
                    dateList.add(lastDateOption);
                }
            }
            tempMonth++;
        }
        for (int tempMonth2 = 1; tempMonth2 <= month; tempMonth2++) {
            int tempWeek2 = 1;
            while (tempWeek2 <= 4 && (tempMonth2 != month || tempWeek2 <= week)) {
                DateOption thisDateOption = new DateOption();
                thisDateOption.setDate((year + 1) + context.getResources().getString(R.string.pickerview_year) + tempMonth2 + context.getResources().getString(R.string.pickerview_month_di) + tempWeek2 + context.getResources().getString(R.string.pickerview_week));
                dateList.add(thisDateOption);
                tempWeek2++;
            }
        }
        return dateList;
    }

    /**
     * Uses the Gregorian rule: 2024 and 2000 are leap years, and 1900 is not.
     */
    public static boolean checkLeapYear(int year) {
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    public final String getDate() {
        return this.date;
    }

    public final void setDate(String date) {
        this.date = date;
    }
}
