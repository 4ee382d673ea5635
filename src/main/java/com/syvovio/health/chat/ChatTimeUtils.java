package com.syvovio.health.chat;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels of chat rows: today "HH:mm", yesterday "昨天 HH:mm", else "MM月dd日 HH:mm".
 */
public final class ChatTimeUtils {
    // Rows closer than this to the previous one show no time.
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    private ChatTimeUtils() {
    }

    public static String getTimestampString(Date date, Context context) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        String pattern;
        if (sameDay(day, today)) {
            pattern = "HH:mm";
        } else {
            today.add(Calendar.DAY_OF_YEAR, -1);
            pattern = sameDay(day, today) ? "昨天 HH:mm" : "MM月dd日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < INTERVAL_IN_MILLISECONDS;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
