/*
 * Date helpers built on SimpleDateFormat and Calendar, which use the device's default locale and
 * time zone. They cover parsing and formatting with caller-given patterns, a same-day test, and
 * Chinese day-of-week labels. Every call creates a fresh formatter, so no formatter is shared
 * between threads.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static Date parseDate(String timeStr, String pattern) {
        SimpleDateFormat aDate = new SimpleDateFormat(pattern);
        try {
            // Only ParseException is caught here. An invalid pattern throws from the constructor
            // above, unlike parseDateSafe.
            return aDate.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatDate(Date date, String pattern) {
        if (date != null) {
            SimpleDateFormat aDate = new SimpleDateFormat(pattern);

            return aDate.format(date);
        } else {
            // A null date yields an empty string rather than an exception.
            return "";
        }
    }

    /** Same as {@link #formatDate(Date, String)}. */
    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String weekdayChinese(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar numbers the days from 1 for Sunday to 7 for Saturday, and the cases below map
        // them to the Chinese day characters. Any other value leaves the suffix empty.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        String weekday = "";
        switch (dayOfWeek) {
            case 1:
                weekday = "日";
                break;
            case 2:
                weekday = "一";
                break;
            case 3:
                weekday = "二";
                break;
            case 4:
                weekday = "三";
                break;
            case 5:
                weekday = "四";
                break;
            case 6:
                weekday = "五";
                break;
            case 7:
                weekday = "六";
                break;
            default:
        }
        // Gives the long form, for example 星期一 for a Monday.
        return "星期" + weekday;
    }


    public static String relativeWeekday(Date date) {
        if (date == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Checked before the weekday, so a date on the current day reads 今日 instead of its
        // weekday.
        if (isToday(date)) {
            return "今日";
        }
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        String weekday = "";
        switch (dayOfWeek) {
            case 1:
                weekday = "日";
                break;
            case 2:
                weekday = "一";
                break;
            case 3:
                weekday = "二";
                break;
            case 4:
                weekday = "三";
                break;
            case 5:
                weekday = "四";
                break;
            case 6:
                weekday = "五";
                break;
            case 7:
                weekday = "六";
                break;
            default:
        }
        // Gives the short form, for example 周五 for a Friday that is not today.
        return "周" + weekday;
    }

    public static boolean isToday(Date date1) {
        Date date = new Date();
        if (date1 != null) {
            // Compares formatted calendar days, not a 24-hour span. Yesterday at 23:59 returns
            // false even one minute after midnight.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String curDate = sdf.format(date);
            return curDate.equals(sdf.format(date1));
        }
        return false;
    }

    public static Date parseDateSafe(String timeStr, String pattern) {
        // Null or empty input returns null without logging anything.
        if (StringUtils.isEmpty(timeStr)) {
            return null;
        }
        Date date = null;
        try {
            SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
            date = sDateFormat.parse(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

}
