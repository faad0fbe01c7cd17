/*
 * Formats dates and durations for display. getStringForDate checks today and tomorrow first. In
 * WEEKDAYS mode it then names the weekday for dates up to six days ahead, and in LOCAL mode it
 * uses a short day-month pattern; otherwise it falls back to the device date format. Day
 * comparisons use year and day-of-year in the now calendar's time zone, bridging one year boundary
 * through getNumberOfDaysInYear. getTimeFormatted turns seconds into a rounded hours-and-minutes
 * string.
 */
package com.renvodex.te2.core.util;

import android.content.Context;

import com.renvodex.te2.core.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateStringUtil {

    static final int DAYS_IN_LEAP_YEAR = 366;
    static final int DAYS_IN_NON_LEAP_YEAR = 365;

    public enum Mode {WEEKDAYS, LOCAL}

    DateStringUtil() {}

    public static String getStringForDate(Context context, Calendar nowCalendar, Date specifiedDate, Mode mode) {
        Calendar specifiedCalendar = Calendar.getInstance(nowCalendar.getTimeZone());
        specifiedCalendar.setTime(specifiedDate);

        if (isToday(nowCalendar, specifiedDate)) {
            return context.getString(R.string.today);
        }
        if (isTomorrow(nowCalendar, specifiedDate)) {
            return context.getString(R.string.tomorrow);
        }

        if (mode == Mode.WEEKDAYS) {
            // Example: now on day 364 of a non-leap year and a date on day 2 of the next year give
            // 2 - 364 = -362, plus 365 = 3 days ahead.
            int days = specifiedCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR);
            if (isNextYear(nowCalendar, specifiedCalendar.get(Calendar.YEAR))) {
                days += getNumberOfDaysInYear(nowCalendar.get(Calendar.YEAR));
            }
            boolean sameOrNextYear = specifiedCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                    || isNextYear(nowCalendar, specifiedCalendar.get(Calendar.YEAR));
            // Dates more than one year ahead, or in a past year, skip the weekday names even when
            // days lands in 0..6, and fall through to the device date format below.
            if (sameOrNextYear && days >= 0 && days <= 6) {
                // Print the name of the day
                switch (specifiedCalendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                        return context.getString(R.string.monday);
                    case Calendar.TUESDAY:
                        return context.getString(R.string.tuesday);
                    case Calendar.WEDNESDAY:
                        return context.getString(R.string.wednesday);
                    case Calendar.THURSDAY:
                        return context.getString(R.string.thursday);
                    case Calendar.FRIDAY:
                        return context.getString(R.string.friday);
                    case Calendar.SATURDAY:
                        return context.getString(R.string.saturday);
                    case Calendar.SUNDAY:
                        return context.getString(R.string.sunday);
                }
            }
        } else if (mode == Mode.LOCAL) {
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            // The US locale gets month first (Mar 05) and every other locale day first (05 Mar);
            // the month name is localized.
            String format = locale.equals(Locale.US) ? "MMM dd" : "dd MMM";
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
            dateFormat.setTimeZone(specifiedCalendar.getTimeZone());
            return dateFormat.format(specifiedDate);
        }

        // Reached in WEEKDAYS mode when the date is outside the six-day window, or when mode is
        // null.
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        dateFormat.setTimeZone(specifiedCalendar.getTimeZone());
        return dateFormat.format(specifiedDate);
    }

    public static boolean isToday(Calendar nowCalendar, Date specifiedDate) {
        Calendar specifiedCalendar = Calendar.getInstance(nowCalendar.getTimeZone());
        specifiedCalendar.setTime(specifiedDate);

        int nowYear = nowCalendar.get(Calendar.YEAR);
        int specifiedYear = specifiedCalendar.get(Calendar.YEAR);
        int now = nowCalendar.get(Calendar.DAY_OF_YEAR);
        int specifiedDay = specifiedCalendar.get(Calendar.DAY_OF_YEAR);

        return nowYear == specifiedYear && now == specifiedDay;
    }

    public static boolean isTomorrow(Calendar nowCalendar, Date specifiedDate) {
        Calendar specifiedCalendar = Calendar.getInstance(nowCalendar.getTimeZone());
        specifiedCalendar.setTime(specifiedDate);
        if (nowCalendar.get(Calendar.YEAR) == specifiedCalendar.get(Calendar.YEAR)) {
            return specifiedCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR) == 1;
        } else if (isNextYear(nowCalendar, specifiedCalendar.get(Calendar.YEAR))) {
            int now = nowCalendar.get(Calendar.DAY_OF_YEAR);
            int specifiedDay = specifiedCalendar.get(Calendar.DAY_OF_YEAR);
            // A cross-year tomorrow holds only when now is the last day of its year (365 or 366)
            // and the date is day 1.
            return now == getNumberOfDaysInYear(nowCalendar.get(Calendar.YEAR)) && specifiedDay == 1;
        }
        return false;
    }

    static boolean isNextYear(Calendar nowCalendar, int specifiedYear) {
        return specifiedYear == nowCalendar.get(Calendar.YEAR) + 1;
    }

    private static boolean isLeapYear(int year) {
        return new GregorianCalendar().isLeapYear(year);
    }

    static int getNumberOfDaysInYear(int year) {
        return isLeapYear(year) ? DAYS_IN_LEAP_YEAR : DAYS_IN_NON_LEAP_YEAR;
    }

    /**
     * Get estimated time in hours:minutes format
     * The time is formatted to nearest minute, sub one minute duration are always shown as 1 min
     *
     * @param seconds estimated time
     * @return formatted string
     */
    public static String getTimeFormatted(Context context, long seconds) {
        if (context == null) {
            return null;
        }

        // Zero seconds is the only input shown as 0 min; 1 to 59 seconds round up to 1 min through
        // getNumberOfMinutes.
        if (seconds == 0) {
            return "0 " + context.getString(R.string.min);
        }

        long minutes = getNumberOfMinutes(seconds);

        if (seconds < 3600) {
            // Example: 3590 seconds is 59 minutes 50 seconds, which rounds to 60 and is shown as
            // 1h rather than 60 min.
            if (minutes == 60) {
                return "1" + context.getString(R.string.h);
            } else {
                return minutes + " " + context.getString(R.string.min);
            }
        }

        long hours = getNumberOfHours(seconds);
        // Example: 7170 seconds gives 1 hour and 3570 remaining seconds, which round to 60
        // minutes, so the result is 2h.
        if (minutes == 60) {
            return (hours + 1) + context.getString(R.string.h);
        } else if (minutes == 0) {
            return hours + context.getString(R.string.h);
        } else {
            // Example: 5430 seconds gives 1 hour and 1830 remaining seconds, which round to 31
            // minutes: 1h 31m.
            return hours + context.getString(R.string.h) + " " + minutes + context.getString(R.string.m);
        }
    }

    static long getNumberOfHours(long seconds) {
        return seconds / 3600;
    }

    static long getNumberOfMinutes(long seconds) {
        if (seconds < 60) {
            return 1;
        }
        // Only the part below one hour is used, since getNumberOfHours counts the hours
        // separately.
        long minutes = seconds % 3600;
        long extraMinute = minutes % 60 >= 30 ? 1 : 0;    // Add 1 minute if it is more than 30 seconds
        return (minutes / 60) + extraMinute;
    }
}
