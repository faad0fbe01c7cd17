/*
 * Converts timestamps between the server's UTC "yyyy-MM-dd HH:mm:ss" strings, Date objects and
 * display strings, in either a named resort timezone or the device's default timezone. Every
 * serverStringTo method first parses through serverStringToDate, then builds a fresh
 * SimpleDateFormat, sets its zone and formats. The static europeanFormatting flag, set by
 * useEuropeanFormatting, picks day-first or month-first patterns for every later call. The
 * current-day, -month and -week tests reduce timestamps to zero-padded resort-local keys such as
 * yyyy-MM-dd and compare those strings. Formatters built without a Locale take month and weekday
 * names from the device default locale.
 */
package com.dranoren.slandroidplatform.datamgr;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A set of functions to help with processing of date and time into human readable varieties
 */
public class SLTimeUtil {

    /**
     * Process-wide choice between day-first (true) and month-first (false) patterns; starts
     * month-first and is read at call time by each formatter.
     */
    private static boolean europeanFormatting = false;

    /**
     * Returns a copy moved back one day at a time until it lands on a Monday, leaving inCal
     * untouched and keeping the time of day; a Wednesday steps back twice, a Monday not at all, so
     * the loop runs at most six times.
     */
    private static Calendar rewindToMonday(Calendar inCal) {
        Calendar outCal = (Calendar)(inCal.clone());

        while (outCal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            outCal.add(Calendar.DAY_OF_YEAR, -1);
        }
        return(outCal);
    }

    /**
     * Forward counterpart of rewindToMonday: a copy is advanced day by day to the next Sunday, or
     * returned as is if already Sunday; from a Monday this takes six steps.
     */
    private static Calendar advanceToSunday(Calendar inCal) {
        Calendar outCal = (Calendar)(inCal.clone());

        while (outCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            outCal.add(Calendar.DAY_OF_YEAR, 1);
        }
        return(outCal);
    }

    /**
     * Convenience method to get the current time, formatted in server format (UTC)
     * @return - String
     */
    public static String currentTimeAsServer() {
        // dateToServerString renders the current instant in UTC, giving the same layout that
        // serverStringToDate parses back.
        return(SLTimeUtil.dateToServerString(new Date()));
    }

    /**
     * Gets whether the specified server time is located within the current resort day
     * @param serverTime - server formatted time string
     * @return boolean
     */
    public static boolean dateInCurrentDay(String serverTime) {

        // Both sides are reduced to the resort-local yyyy-MM-dd key, so two instants on the same
        // resort calendar day match even when their UTC dates differ; the resort zone is read from
        // SLAppInfo on every call.
        if (!SLTimeUtil.serverStringToResortTimeDashes(serverTime, SLAppInfo.getInstance().appTimezone).equalsIgnoreCase(SLTimeUtil.serverStringToResortTimeDashes(SLTimeUtil.currentTimeAsServer(),SLAppInfo.getInstance().appTimezone))) return(false);
        return(true);
    }

    /**
     * Gets whether the specified server time is located within the current resort calendar month
     * @param serverTime - server formatted time string
     * @return boolean
     */
    public static boolean dateInCurrentMonth(String serverTime) {

        // Same comparison as dateInCurrentDay but on the yyyy-MM key, so any time within the
        // current resort month matches whatever its day.
        if (!SLTimeUtil.serverStringToResortYearMonthTimeDashes(serverTime, SLAppInfo.getInstance().appTimezone).equalsIgnoreCase(SLTimeUtil.serverStringToResortYearMonthTimeDashes(SLTimeUtil.currentTimeAsServer(),SLAppInfo.getInstance().appTimezone))) return(false);
        return(true);
    }

    /**
     * Get whether the specified server time is located within the current calendar week
     * @param serverTime - serve formatted time string
     * @return boolean
     */
    public static boolean dateInCurrentWeek(String serverTime) {

        // Resort-local day key of the tested time; yyyy-MM-dd is zero-padded, so string order
        // below equals date order.
        String srcStr = SLTimeUtil.serverStringToResortTimeDashes(serverTime, SLAppInfo.getInstance().appTimezone);

        // Starts from now in the device's default zone and locale; making Monday the first day
        // keeps the week Monday through Sunday whatever the locale default is.
        Calendar desiredDay = Calendar.getInstance();
        desiredDay.setFirstDayOfWeek(Calendar.MONDAY);
        // Setting DAY_OF_WEEK moves to Monday within the Monday-first week,
        // keeping the current time of day.
        desiredDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // After the set above this is already Monday, so the rewind makes no steps; advancing the
        // same calendar then reaches the Sunday six days later. Both keep the current time of day.
        Calendar mondayCal = SLTimeUtil.rewindToMonday(desiredDay);
        Calendar sundayCal = SLTimeUtil.advanceToSunday(desiredDay);

        // Monday and Sunday are round-tripped through a UTC server string into resort-local day
        // keys; because they carry the device's time of day, their resort dates can shift by a day
        // when device and resort zones differ.
        String mondayStr = SLTimeUtil.serverStringToResortTimeDashes(dateToServerString(mondayCal.getTime()),SLAppInfo.getInstance().appTimezone);
        String sundayStr = SLTimeUtil.serverStringToResortTimeDashes(dateToServerString(sundayCal.getTime()),SLAppInfo.getInstance().appTimezone);

        // Inclusive range on the keys: if Monday's key ends in day 03 and Sunday's in day 09, a
        // source key for day 05 of that month passes and day 10 fails; across a month or year
        // boundary the year-month prefix keeps the order correct.
        if ((srcStr.compareTo(mondayStr) >= 0) && (srcStr.compareTo(sundayStr) <= 0)) return(true);
        return(false);
    }

    /**
     * Converts a date into one specific to the resort, expressed in resort local time
     * @param inDate - input date
     * @param inTimezone - timezone to convert date into
     * @return String
     */
    public static String dateToResortTimeDays(Date inDate, String inTimezone) {
        SimpleDateFormat sdf;
        // Locale.US keeps the digits ASCII; only the field order depends on europeanFormatting,
        // e.g. the 7th of March gives 07/03/yyyy day-first versus 03/07/yyyy month-first.
        if (europeanFormatting)
             sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        else
            sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        // TimeZone.getTimeZone falls back to GMT for an unrecognised ID, so a bad inTimezone
        // yields GMT dates rather than an error.
        sdf.setTimeZone(TimeZone.getTimeZone(inTimezone));
        return (sdf.format(inDate));
    }

    /**
     * Converts a date into a "pretty" date description
     * @param inDate input date
     * @param inTimezone timezone of resort to pull pretty description from
     * @return String
     */
    public static String dateToResortTimeDaysPretty(Date inDate, String inTimezone) {
        SimpleDateFormat sdf;
        // No Locale is passed, so the full month name follows the device default locale.
        if (europeanFormatting)
         sdf = new SimpleDateFormat("d MMMM yyyy");
        else
            sdf = new SimpleDateFormat("MMMM d, yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone(inTimezone));
        return (sdf.format(inDate));
    }

    /**
     * Converts a date into a "short" date description
     * @param inDate input date
     * @param inTimezone timezone of resort to convert date to a short description
     * @return String
     */
    public static String dateToResortTimeDaysShort(Date inDate, String inTimezone) {
        SimpleDateFormat sdf;
        // Unpadded day and month with a two-digit year, e.g. the 5th of March renders as 3/5/ plus
        // two year digits month-first, or 5/3/ plus two year digits day-first.
        if (europeanFormatting)
            sdf = new SimpleDateFormat("d/M/yy", Locale.US);
        else
            sdf = new SimpleDateFormat("M/d/yy", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(inTimezone));
        return (sdf.format(inDate));
    }

    public static String dateToResortTimeHoursPretty(Date inDate, String inTimezone) {
        SimpleDateFormat sdf;
        // 12-hour clock with the AM/PM marker of the default locale, e.g. 14:05 in the target zone
        // renders as 2:05 PM; europeanFormatting does not apply here.
        sdf = new SimpleDateFormat("h:mm a");
        sdf.setTimeZone(TimeZone.getTimeZone(inTimezone));
        return (sdf.format(inDate));
    }

    /**
     * Each field gets its own formatter in the same zone so the pieces can be recombined; the day
     * uses unpadded d, which daySuffixForDayNumber relies on since it matches "1", not "01".
     */
    public static String dateToResortTimeSuffixDays(Date inDate, String inTimezone) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(inTimezone));
        String year = sdf.format(inDate);
        sdf = new SimpleDateFormat("MMMM");
        sdf.setTimeZone(TimeZone.getTimeZone(inTimezone));
        String month = sdf.format(inDate);
        sdf = new SimpleDateFormat("d", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(inTimezone));
        String day = sdf.format(inDate);
        // Day-first output omits the ordinal suffix; month-first output adds it, e.g. day 22 gives
        // "<month> 22nd, <year>".
        if (europeanFormatting)
            return day + " " + month + " " + year;
        else
        return month + " " + day + SLTimeUtil.daySuffixForDayNumber(day) + ", " + year;
    }

    /**
     * Convert a date into server described string
     *
     * @param inDate - date to convert
     * @return String
     */
    public static String dateToServerString(Date inDate) {
        // Canonical server layout, always rendered in UTC with Locale.US digits;
        // serverStringToDate reverses it at one-second precision, since milliseconds are dropped
        // here.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return (sdf.format(inDate));
    }

    public static String daySuffixForDayNumber(String inDay) {
        // French gets no suffix at all. Otherwise only exact unpadded strings match, so 11, 12 and
        // 13 fall through to th, as do 4–20 and 24–30.
        if (SLAndroidPlatform.getInstance().isFrench()) return("");
        if (inDay.equalsIgnoreCase("1") || inDay.equalsIgnoreCase("21") || inDay.equalsIgnoreCase("31"))
            return("st");
        if (inDay.equalsIgnoreCase("2") || inDay.equalsIgnoreCase("22"))
            return("nd");
        if (inDay.equalsIgnoreCase("3") || inDay.equalsIgnoreCase("23"))
            return("rd");

        return("th");
    }

    public static boolean isEuropeanFormatting() {
        return(europeanFormatting);
    }

    public static String rankToString(int rank) {

        // French uses er for 1 and e for every other value, e.g. 2 gives 2e.
        if (SLAndroidPlatform.getInstance().isFrench()) {
            if (rank == 1) {
                return (String.format(Locale.US, "" + rank + "er"));
            }
            else {
                return(String.format(Locale.US, "" + rank + "e"));
            }
        }
        else {
            // The teens check must come before the last-digit check: 112 ends in 2 but is 112th,
            // while 101 gives 101st and 23 gives 23rd. Negative ranks leave negative remainders
            // and end as th.
            int lastTwoDigits = rank % 100;
            if ((lastTwoDigits == 11) || (lastTwoDigits == 12) || (lastTwoDigits == 13))
                    return (String.format(Locale.US, "" + rank + "th"));

            int lastDigit = rank % 10;
            if (lastDigit == 1) return (String.format(Locale.US, "" + rank + "st"));
            if (lastDigit == 2) return (String.format(Locale.US, "" + rank + "nd"));
            if (lastDigit == 3) return (String.format(Locale.US, "" + rank + "rd"));
            return (String.format(Locale.US, "" + rank + "th"));
        }
    }

    /**
     * Resort String to Date
     * @param inResortTime - String time in resort specs
     * @param resortTimezoneStr - String form of resort timezone specifier
     * @return Date
     */
    public static Date resortStringToDate(String inResortTime, String resortTimezoneStr) {
        Date result = null;
        try {
            // Unlike serverStringToDate, the input is read as wall-clock time in the resort zone,
            // not UTC; on a ParseException the trace is printed and null is returned, so callers
            // must handle null.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone(resortTimezoneStr));
            result = formatter.parse(inResortTime);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return(result);
    }

    public static String resortStringToResortTimeDaysPretty(String inResortTime, String resortTimezoneStr) {
        // Stays empty when the resort-local input fails to parse; otherwise the string is parsed
        // and reformatted in the same zone, so the day shown is the one written in the input.
        String result = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone(resortTimezoneStr));
            Date resortDate = formatter.parse(inResortTime);
            if (resortDate == null) return("");

        SimpleDateFormat sdf;
        if (europeanFormatting)
            sdf = new SimpleDateFormat("d MMMM yyyy");
                else
            sdf = new SimpleDateFormat("MMMM d, yyyy");
            sdf.setTimeZone(TimeZone.getTimeZone(resortTimezoneStr));
            result = sdf.format(resortDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return(result);
    }

    /**
     * Server String to Date in UTC, that gets recomposed into device timezone later
     *
     * @param inDate - date in server format to convert
     * @return Date
     */
    public static Date serverStringToDate(String inDate) {
        // Preset to now, so a ParseException leaves the current time as the result rather than
        // null. Appending " UTC" and parsing with the z field fixes the zone to UTC regardless of
        // the device default.
        Date date = new Date();
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US).parse(inDate + " UTC");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (date);
    }

    public static String serverStringToDeviceDayHours(String inDate) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        if (europeanFormatting)
            sdf = new SimpleDateFormat("E d MMMM @ ha");
        else
        sdf = new SimpleDateFormat("E, MMMM d @ ha");
        // Calendar.getInstance() carries the device default zone, so these device formatters show
        // local time; ha gives the hour plus AM/PM without minutes, e.g. 3PM.
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        return (sdf.format(theTime));
    }

    public static String serverStringToDeviceDayHoursMins(String inDate) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        if (europeanFormatting)
            sdf = new SimpleDateFormat("E d MMMM @ h:mm a");
        else
            sdf = new SimpleDateFormat("E, MMMM d @ h:mm a");
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        return (sdf.format(theTime));
    }

    /**
     * Converts incoming server string into local device time
     *
     * @param inDate - server formatted time to convert
     * @return String
     */
    public static String serverStringToDeviceTimeDays(String inDate) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        if (europeanFormatting)
            sdf = new SimpleDateFormat("dd/MM/yyyy");
        else
        sdf = new SimpleDateFormat("MM/dd/yyyy");
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        return (sdf.format(theTime));
    }

    public static String serverStringToDeviceTimeDaysPretty(String inDate) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        if (europeanFormatting)
            sdf = new SimpleDateFormat("d MMMM yyyy");
        else
        sdf = new SimpleDateFormat("MMMM d, yyyy");
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        return (sdf.format(theTime));
    }

    /**
     * Converts incoming server time string into a time string in local device time
     *
     * @param inDate - server formatted time to convert
     * @return String
     */
    public static String serverStringToDeviceTimeHourMinSec(String inDate) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        // 24-hour, zero-padded fields in the device zone, e.g. 09:05:00.
        sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        return (sdf.format(theTime));
    }

    public static String serverStringToDeviceTimePretty(String inDate) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        if (europeanFormatting)
            sdf = new SimpleDateFormat("h:mm a dd/MM/yyyy");
        else
        sdf = new SimpleDateFormat("h:mm a MM/dd/yyyy");
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        return (sdf.format(theTime));
    }

    public static String serverStringToDeviceTimeYearMonthDay(String inDate) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        return (sdf.format(theTime));
    }

    public static String serverStringToResortTimeDashes(String inDate, String resortTimezoneStr) {
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        if (theTime == null) return(SLTimeUtil.currentTimeAsServer());
        SimpleDateFormat sdf;
            // Resort-local yyyy-MM-dd day key compared by dateInCurrentDay and dateInCurrentWeek.
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone(resortTimezoneStr));
            return (sdf.format(theTime));
    }

    public static String serverStringToResortTimeDays(String inDate, String resortTimezoneStr) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        if (europeanFormatting)
            sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        else
        sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(resortTimezoneStr));
        return (sdf.format(theTime));
    }

    public static String serverStringToResortTimeDaysNoYear(String inDate, String resortTimezoneStr) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        if (europeanFormatting)
            sdf = new SimpleDateFormat("dd/MM", Locale.US);
        else
        sdf = new SimpleDateFormat("MM/dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(resortTimezoneStr));
        return (sdf.format(theTime));
    }

    public static String serverStringToResortTimeDaysPretty(String inDate, String resortTimezoneStr) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        if (europeanFormatting)
            sdf = new SimpleDateFormat("d MMMM yyyy");
        else
        sdf = new SimpleDateFormat("MMMM d, yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone(resortTimezoneStr));
        return (sdf.format(theTime));
    }

    public static String serverStringToResortTimeDaysStringNoYear(String inDate, String resortTimezoneStr) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);

        // MMM gives the abbreviated month name from the default locale, with a zero-padded day.
        if (europeanFormatting)
            sdf = new SimpleDateFormat("dd MMM");
        else
        sdf = new SimpleDateFormat("MMM dd");
        sdf.setTimeZone(TimeZone.getTimeZone(resortTimezoneStr));
        return (sdf.format(theTime));
    }

    public static String serverStringToResortTimePretty(String inDate, String resortTimezoneStr) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        if (europeanFormatting)
            sdf = new SimpleDateFormat("h:mm a dd/MM/yyyy");
        else
            sdf = new SimpleDateFormat("h:mm a MM/dd/yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone(resortTimezoneStr));
        return (sdf.format(theTime));
    }

    public static String serverStringToResortTimeYearMonthDay(String inDate, String resortTimezoneStr) {
        SimpleDateFormat sdf;
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(resortTimezoneStr));
        return (sdf.format(theTime));
    }

    public static void useEuropeanFormatting(boolean useIt) {
        // Changes the day/month order of every later formatting call; strings already returned
        // keep their order.
        europeanFormatting = useIt;
    }

    public static String serverStringToResortYearMonthTimeDashes(String inDate, String resortTimezoneStr) {
        Date theTime = SLTimeUtil.serverStringToDate(inDate);
        if (theTime == null) return("");
        SimpleDateFormat sdf;
        // Resort-local yyyy-MM key compared by dateInCurrentMonth.
        sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(resortTimezoneStr));
        return (sdf.format(theTime));
    }
}
