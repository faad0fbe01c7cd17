/*
 * Static logger that sends tagged messages to logcat and can also keep a timestamped in-memory
 * list. Two thresholds, consoleLevel and logLevel, are each compared with a message's level. By
 * default the console gets everything up to debug, while nothing is stored in memory until
 * setLogLevel raises logLevel.
 */
package com.dranoren.slandroidplatform;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SLLog {

    public static final int eSLLogLevelNone = 0;
    public static final int eSLLogLevelError = 1;
    public static final int eSLLogLevelInfo = 2;
    public static final int eSLLogLevelDebug = 3;

    private static int consoleLevel = SLLog.eSLLogLevelDebug;
    private static int logLevel = SLLog.eSLLogLevelNone;

    private static List<String> logEntries = new ArrayList<> ();
    /**
     * Shared formatter whose time zone is reset to the current default on each formatTimestamp
     * call.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("HH:mm:ss: ");

    private static String formatTimestamp() {
        final Date now = new Date();

        TimeZone tz = Calendar.getInstance().getTimeZone();
        final DateFormat format = timestampFormat;
        format.setTimeZone(tz);
        return  format.format(now);
    }

    public static void clearLog() {
        logEntries.clear();
    }

    public static void debug(final String msg) {
        // Returns early when neither threshold reaches this level, so no string is built.
        if ((logLevel < eSLLogLevelDebug) && (consoleLevel < eSLLogLevelDebug))
            return;

        final String fullMessage = "DEBUG: " + msg;
        if (consoleLevel >= eSLLogLevelDebug)
            Log.d("SLPlatform", fullMessage);
        if (logLevel >= eSLLogLevelDebug) {
            final String fullMessageWithTimeStamp = formatTimestamp() + fullMessage;
            logEntries.add(fullMessageWithTimeStamp);
            // Once an add takes the list past 150 entries (to 151), the oldest 50 are dropped,
            // leaving 101.
            if (logEntries.size()>150)
                logEntries = new ArrayList<>(logEntries.subList(50, logEntries.size()));
        }
    }

    public static void error(final String msg) {
        if ((logLevel < eSLLogLevelError) && (consoleLevel < eSLLogLevelError))
            return;

        final String fullMessage = "ERROR: " + msg;
        if (consoleLevel >= eSLLogLevelError)
            Log.e("SLPlatform", fullMessage);
        if (logLevel >= eSLLogLevelError) {
            final String fullMessageWithTimeStamp = formatTimestamp() + fullMessage;
            logEntries.add(fullMessageWithTimeStamp);
            // Errors use a higher cap on the same shared list: past 500 entries the oldest 100 are
            // dropped, leaving 401. An error added at 151 entries therefore trims nothing.
            if (logEntries.size()>500)
                logEntries = new ArrayList<>(logEntries.subList(100, logEntries.size()));
        }
    }

    /**
     * Returns the live list, but trimming swaps in a new list, so a reference taken earlier stops
     * receiving entries after a trim.
     */
    public static List<String> getLog() {
        return logEntries;
    }

    public static void info(final String msg) {
        if ((logLevel < eSLLogLevelInfo) && (consoleLevel < eSLLogLevelInfo))
            return;

        final String fullMessage = "INFO: " + msg;
        if (consoleLevel >= eSLLogLevelInfo)
            Log.i("SLPlatform", fullMessage);
        if (logLevel >= eSLLogLevelInfo) {
            final String fullMessageWithTimeStamp = formatTimestamp() + fullMessage;
            logEntries.add(fullMessageWithTimeStamp);
            if (logEntries.size()>150)
                logEntries = new ArrayList<>(logEntries.subList(50, logEntries.size()));
        }
    }

    public static void setConsoleLevel(final int level) {
        consoleLevel = level;
    }

    public static void setLogLevel(final int level) {
        logLevel = level;
    }
}
