/*
 * Turns epoch-millisecond timestamps and Date objects into display strings with fixed
 * SimpleDateFormat patterns. It also parses yyyy-MM-dd text back into a Date, maps a timestamp to
 * a Chinese weekday label, and spells out a number of seconds as days, hours, minutes and seconds.
 * The msec methods reuse shared static formatters, while the Date-based, parsing and current-date
 * methods create a new formatter on each call. All formatting uses the JVM's default time zone and
 * locale.
 */
package com.syvovio.health.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateTimeUtils {

    /**
     * Each formatter is created once at class load and shared by every call of the matching msec
     * method.
     */
    private static SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat minuteDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat monthDotDayFormat = new SimpleDateFormat("MM.dd");
    private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private static SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss");

    public static String msecToFullDateTime(long msec) {
        return fullDateTimeFormat.format(new Date(msec));
    }

    public static String msecToDateTime(long msec) {
        return minuteDateTimeFormat.format(new Date(msec));
    }

    public static String msecToDate(long msec) {
        return dateFormat.format(new Date(msec));
    }
    public static String msecToDatePoint(long msec) {
        return dotDateFormat.format(new Date(msec));
    }
    /**
     * The long is passed to format directly; DateFormat.format(Object) accepts a Number and treats
     * it as epoch milliseconds, so the result is the same as wrapping it in a Date.
     */
    public static String msec2Date(long msec) {
        return monthDayFormat.format(msec);
    }

    public static String msec2DatePoint(long msec) {
        return monthDotDayFormat.format(msec);
    }

    public static String msec2Year(long msec) {
        return yearFormat.format(msec);
    }

    public static String msecToTime(long msec) {
        return hourMinuteFormat.format(new Date(msec));
    }

    public static String secondsToTime(long seconds) {
        return minuteSecondFormat.format(new Date(seconds));
    }

    /**
     * 根据换算时间进行判定&描述文字
     */
    public static String getWeekOfDate(long datesigal) {
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an
        // index from 0 to 6 into this Sunday-first array. For example, Wednesday is 4, giving
        // index 3 and "周三".
        String[] weekDaysName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(datesigal));
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        intWeek = intWeek < 0 ? 0 : intWeek;
        return weekDaysName[ intWeek ];
    }
    /**
     * String转Date
     */
    public static Date strToDate(String str) {
        // Returns null when the text does not match yyyy-MM-dd, and prints the ParseException
        // instead of rethrowing it. SimpleDateFormat is lenient by default, so an out-of-range
        // field such as month 13 rolls over into the next year instead of failing.
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The input is in seconds. Tracing 90061: dd = 1 (86400 s), the remainder of 3661 gives hh =
     * 1, then mm = 1 and ss = 1, producing "1天1小时1分1秒". Zero fields are left out, so an input of 0
     * or any negative input returns an empty string.
     */
    public static String getTimeDuration(long s) {
        long dd = s / (60 * 60 * 24);
        long hh = s % (60 * 60 * 24) / 3600;
        long mm = s % 3600 / 60;
        long ss = s % 60;

        StringBuilder sb = new StringBuilder();
        if (dd > 0) {
            sb.append(dd).append("天");
        }
        if (hh > 0) {
            sb.append(hh).append("小时");
        }
        if (mm > 0) {
            sb.append(mm).append("分");
        }
        if (ss > 0) {
            sb.append(ss).append("秒");
        }
        return sb.toString();
    }

    /**
     * Uses a two-digit year. A null date makes format throw a NullPointerException, which is
     * caught and printed, so the method returns "".
     */
    public static String getTimeStr(Date date){
        String timeStr = "";
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
            timeStr = sdf.format(date);
        }catch (Exception exp){
            exp.printStackTrace();
        }
        return timeStr;
    }
    public static String getTimeStrWithMinutes(Date date){
        String timeStr = "";
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
            timeStr = sdf.format(date);
        }catch (Exception exp){
            exp.printStackTrace();
        }
        return timeStr;
    }
    /**
     * Same as the method above but with a four-digit year. A null date or any other failure also
     * returns "".
     */
    public static String getTimeStrWithMinutesWithYear(Date date){
        String timeStr = "";
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timeStr = sdf.format(date);
        }catch (Exception exp){
            exp.printStackTrace();
        }
        return timeStr;
    }
    /**
     * 今天日期
     */
    public static String getCurrentDate(){
        // Formats the current instant in the default time zone, so the day can differ from the UTC
        // date.
        final Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(currentTime);
    }

}
