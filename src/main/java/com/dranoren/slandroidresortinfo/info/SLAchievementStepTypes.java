/*
 * Defines each kind of achievement step as a nested subclass of SLAchievementStep. Each
 * constructor sets a numeric stepType and a stepProcess, and each class overrides one or two
 * evaluation hooks. In this file, classes with stepProcess 1 override only doStepCompletedObj and
 * test the finished SLDataInfo, the clock, the group size or the location. Classes with
 * stepProcess 2 also override doStepChangedObj, classes with stepProcess 0 override
 * doStepLocationChanged and compare totals from SLSkiSeasonMgr's current stats, and the one
 * stepProcess 3 class overrides doStepCode. Every handler first checks the inherited stepStatus;
 * when its test passes it calls the inherited complete() and logs through SLLog or InfoLogUtil.
 */
package com.dranoren.slandroidresortinfo.info;

import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGuid;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonMgr;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonStatsCurrent;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.skiinfo.SLDataInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

// Step handlers return 1 when the step is not completed, 2 when it is completed and 3 when it is reset.
// A stepStatus of 1 means the step has already been completed.
public class SLAchievementStepTypes {
    /**
     * Completes when a completed object's guid is in objGuidArray. A completed object with
     * dataType 1 that is not in the list makes the step report a reset, and objects of any other
     * dataType leave it at 1.
     */
    public static class SLAchievementStepObjectCompletedResetLift extends SLAchievementStep {
        /**
         * Guids that satisfy the step, compared with isEqual. With an empty list the step can
         * never complete, and every dataType 1 completion then reports a reset.
         */
        ArrayList<String> objGuidArray = new ArrayList<String>();

        public SLAchievementStepObjectCompletedResetLift() {
            stepType = 18;
            stepProcess = 1;
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            // Short-circuits so an already completed step reports completed without matching
            // again, calling complete() again or logging again.
            if (stepStatus == 1)
                return 2;
            boolean foundObj = false;
            for (String objGuid : objGuidArray) {
                if (infoObj.guid.isEqual(objGuid)) {
                    retStatus = 2;
                    complete();
                    SLLog.info("Completed Step: objectCompletedResetLift: " + guid + ": " + objGuid);
                    foundObj = true;
                    break;
                }
            }
            // The reset test runs only after the loop found no match. Example: with list {A, B},
            // completing B returns 2, completing C with dataType 1 returns 3, and completing C
            // with dataType 2 returns 1.
            if (!foundObj && infoObj.dataType == 1)
            {
                // Status 3 is only reported to the caller; stepStatus is not changed here.
                retStatus = 3;
                InfoLogUtil.logInfo(new StringBuilder("Reset Step: objectCompletedResetLift: ").append(guid).append(": "), infoObj.guid.guid);
            }
            return retStatus;
        }
    }
    /**
     * Uses the same guid list matching as the completion-only variant but is also hooked to
     * changed objects. Only the completion hook can report a reset.
     */
    public static class SLAchievementStepObjectResetLift extends SLAchievementStep {
        ArrayList<String> objGuidArray = new ArrayList<String>();

        public SLAchievementStepObjectResetLift() {
            stepType = 17;
            stepProcess = 2;
        }

        /**
         * A change on a listed object completes the step. A change on an unlisted object never
         * reports a reset and leaves the status at 1, whatever its dataType.
         */
        @Override
        public int doStepChangedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            for (String objGuid : objGuidArray) {
                if (infoObj.guid.isEqual(objGuid)) {
                    retStatus = 2;
                    complete();
                    SLLog.info("Completed Step: objectResetLift: " + guid + ": " + objGuid);
                    break;
                }
            }
            return retStatus;
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            boolean foundObj = false;
            for (String objGuid : objGuidArray) {
                if (infoObj.guid.isEqual(objGuid)) {
                    retStatus = 2;
                    complete();
                    SLLog.info("Completed Step: objectResetLift: " + guid + ": " + objGuid);
                    foundObj = true;
                    break;
                }
            }
            // Applies the same reset rule as the completion-only variant: an unlisted completed
            // object with dataType 1 yields 3, and stepStatus is left alone.
            if (!foundObj && infoObj.dataType == 1)
            {
                retStatus = 3;
                InfoLogUtil.logInfo(new StringBuilder("Reset Step: objectResetLift: ").append(guid).append(": "), infoObj.guid.guid);
            }
            return retStatus;
        }}
    /**
     * Completes on any completed object whose mountainArea equals one entry of mountainAreaArray,
     * ignoring case. The object's dataType is not checked.
     */
    public static class SLAchievementStepCompleteMountainAreaArray extends SLAchievementStep {
        ArrayList<String> mountainAreaArray = new ArrayList<String>();

        public SLAchievementStepCompleteMountainAreaArray() {
            stepType = 8;
            stepProcess = 1;
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            // The loop stops at the first matching area, so only that area is logged. An empty
            // mountainAreaArray never completes.
            for (String mountainArea : mountainAreaArray) {
                if (infoObj.mountainArea.equalsIgnoreCase(mountainArea)) {
                    retStatus = 2;
                    complete();
                    SLLog.info("Completed Step: completeMountainAreaArray: " + guid + ": " + mountainArea);
                    break;
                }
            }
            return retStatus;
        }
    }
    /**
     * Completes on any completed object while today, in the app time zone, is the configured
     * weekday, optionally limited to one location.
     */
    public static class SLAchievementStepDayOfWeek extends SLAchievementStep {
        /**
         * Holds a Calendar day constant such as Calendar.MONDAY. A value outside Calendar.SUNDAY
         * to Calendar.SATURDAY can never match.
         */
        int dayOfWeekTarget;
        String resortGuid;

        public SLAchievementStepDayOfWeek() {
            stepType = 7;
            stepProcess = 1;
            resortGuid = "";
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;
            Date todayDate;

            if (stepStatus == 1)
                return 2;
            // Formats today's abbreviated weekday name in the app time zone, so the weekday
            // follows appTimezone and not the device zone. Locale.US keeps the names in English
            // for the string checks below.
            DateFormat dayFormat = new SimpleDateFormat("EEE", Locale.US);
            dayFormat.setTimeZone(TimeZone.getTimeZone(SLAppInfo.getInstance().appTimezone));
            todayDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(todayDate);
            String day = dayFormat.format(calendar.getTime());
            // Maps the three-letter name back to a Calendar constant. Example: app-zone day "Tue"
            // with dayOfWeekTarget Calendar.TUESDAY passes, and with Calendar.MONDAY it returns 1.
            if ((day.equalsIgnoreCase("Mon") && dayOfWeekTarget == Calendar.MONDAY) ||
                    (day.equalsIgnoreCase("Tue") && dayOfWeekTarget == Calendar.TUESDAY) ||
                    (day.equalsIgnoreCase("Wed") && dayOfWeekTarget == Calendar.WEDNESDAY) ||
                    (day.equalsIgnoreCase("Thu") && dayOfWeekTarget == Calendar.THURSDAY) ||
                    (day.equalsIgnoreCase("Fri") && dayOfWeekTarget == Calendar.FRIDAY) ||
                    (day.equalsIgnoreCase("Sat") && dayOfWeekTarget == Calendar.SATURDAY) ||
                    (day.equalsIgnoreCase("Sun") && dayOfWeekTarget == Calendar.SUNDAY)) {
                // A null or empty resortGuid accepts any location; otherwise locationGuid must
                // equal it, ignoring case.
                if (resortGuid == null || resortGuid.isEmpty() || locationGuid.equalsIgnoreCase(resortGuid)) {
                    retStatus = 2;
                    complete();
                    SLLog.info("Completed Step: dayOfWeek: " + guid + ": " + dayOfWeekTarget);
                }
            }
            return retStatus;
        }
    }
    /**
     * Completes on any completed object when today's device date string equals the date part of
     * specificDay, optionally limited to one resort.
     */
    public static class SLAchievementStepSpecificDay extends SLAchievementStep {
        String resortGuid;
        /**
         * Expected to hold exactly two space-separated tokens, of which only the first is ever
         * compared.
         */
        String specificDay;

        public SLAchievementStepSpecificDay() {
            stepType = 10;
            stepProcess = 1;
            resortGuid = "";
            specificDay = "";
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;

            String timestamp = SLTimeUtil.serverStringToDeviceTimeYearMonthDay(SLTimeUtil.currentTimeAsServer());
            // String.split drops trailing empty strings, so "A B " still gives two tokens. "A"
            // gives one and "A  B" with a double space gives three; in those cases the error is
            // logged and the step stays at 1.
            String[] tokens = specificDay.split(" ");
            if (tokens.length != 2) {
                SLLog.error("Invalid specific date for SLAchievementStepSpecificDay: " + specificDay);
                return retStatus;
            }
            // The second token is ignored, so the match is by day only and holds for the whole
            // day.
            if (timestamp.equalsIgnoreCase(tokens[0])) {
                if (resortGuid == null || resortGuid.isEmpty() || locationGuid.equalsIgnoreCase(resortGuid)) {
                    retStatus = 2;
                    complete();
                    InfoLogUtil.logInfo(new StringBuilder("Completed Step: specificDay: ").append(guid).append(": "), specificDay);
                }
            }
            return retStatus;
        }
    }
    /**
     * Completes when the recorded duration in the chosen stats period reaches durHoursTarget. It
     * is evaluated on location changes, not per object.
     */
    public static class SLAchievementStepDurationHours extends SLAchievementStep {
        float durHoursTarget;
        /**
         * Selects the stats period: 1 week, 2 month, 3 season. 0 and any other value use day
         * stats.
         */
        int timePeriod;
        String resortGuid;

        public SLAchievementStepDurationHours() {
            stepType = 5;
            stepProcess = 0;
            resortGuid = "";
            timePeriod = 0;
        }

        @Override
        public int doStepLocationChanged(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;
            SLSkiSeasonStatsCurrent curStats;
            SLSkiSeasonStatsCurrent.SLSkiSeasonStatsTimePeriod statsTimePeriod;

            if (stepStatus == 1)
                return 2;
            // With no current stats the step stays incomplete and is rechecked on the next
            // location change.
            curStats = SLSkiSeasonMgr.getInstance().getCurrentStats();
            if (curStats == null)
                return 1;
            // A null or empty resortGuid, or one equal to the out-of-resort guid, reads the
            // all-locations stats wherever the user is. Any other resortGuid requires the current
            // location to match it, and then reads the per-resort stats.
            if (resortGuid == null || resortGuid.isEmpty() || SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid)) {
                statsTimePeriod = curStats.dayStatsAll;
                if (timePeriod == 1)
                    statsTimePeriod = curStats.weekStatsAll;
                else if (timePeriod == 2)
                    statsTimePeriod = curStats.monthStatsAll;
                else if (timePeriod == 3)
                    statsTimePeriod = curStats.seasonStatsAll;
            } else {
                if (!resortGuid.equalsIgnoreCase(locationGuid))
                    return 1;
                statsTimePeriod = curStats.dayStatsResort;
                if (timePeriod == 1)
                    statsTimePeriod = curStats.weekStatsResort;
                else if (timePeriod == 2)
                    statsTimePeriod = curStats.monthStatsResort;
                else if (timePeriod == 3)
                    statsTimePeriod = curStats.seasonStatsResort;
            }
            // The threshold is inclusive: with durHoursTarget 2.5, a recorded 2.5 hours completes
            // the step.
            if (statsTimePeriod.durationHours >= durHoursTarget) {
                complete();
                retStatus = 2;
                SLLog.info("Completed Step: durationHours: " + guid + ": " + durHoursTarget);
            }
            return retStatus;
        }
    }
    /**
     * Uses the same scope and period selection as the duration step, but compares
     * linearDistanceMiles against a float mile target.
     */
    public static class SLAchievementStepDistanceMiles extends SLAchievementStep {
        float distMilesTarget;
        int timePeriod;
        String resortGuid;

        public SLAchievementStepDistanceMiles() {
            stepType = 6;
            stepProcess = 0;
            resortGuid = "";
            timePeriod = 0;
        }

        @Override
        public int doStepLocationChanged(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;
            SLSkiSeasonStatsCurrent curStats;
            SLSkiSeasonStatsCurrent.SLSkiSeasonStatsTimePeriod statsTimePeriod;

            if (stepStatus == 1)
                return 2;
            curStats = SLSkiSeasonMgr.getInstance().getCurrentStats();
            if (curStats == null)
                return 1;
            if (resortGuid == null || resortGuid.isEmpty() || SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid)) {
                statsTimePeriod = curStats.dayStatsAll;
                if (timePeriod == 1)
                    statsTimePeriod = curStats.weekStatsAll;
                else if (timePeriod == 2)
                    statsTimePeriod = curStats.monthStatsAll;
                else if (timePeriod == 3)
                    statsTimePeriod = curStats.seasonStatsAll;
            }
            else {
                if (!resortGuid.equalsIgnoreCase(locationGuid))
                    return 1;
                statsTimePeriod = curStats.dayStatsResort;
                if (timePeriod == 1)
                    statsTimePeriod = curStats.weekStatsResort;
                else if (timePeriod == 2)
                    statsTimePeriod = curStats.monthStatsResort;
                else if (timePeriod == 3)
                    statsTimePeriod = curStats.seasonStatsResort;
            }
            // Inclusive comparison: a target of 10 is met by exactly 10 miles in the chosen
            // period.
            if (statsTimePeriod.linearDistanceMiles >= distMilesTarget) {
                complete();
                retStatus = 2;
                SLLog.info("Completed Step: distanceMiles: " + guid + ": " + distMilesTarget);
            }
            return retStatus;
        }
    }
    /**
     * Uses the same scope and period selection as the duration step, but compares
     * verticalDistanceFeet against an integer target.
     */
    public static class SLAchievementStepVerticalFeet extends SLAchievementStep {
        int vertFeetTarget;
        int timePeriod;
        String resortGuid;

        public SLAchievementStepVerticalFeet() {
            stepType = 4;
            stepProcess = 0;
            resortGuid = "";
            timePeriod = 0;
        }

        @Override
        public int doStepLocationChanged(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;
            SLSkiSeasonStatsCurrent curStats;
            SLSkiSeasonStatsCurrent.SLSkiSeasonStatsTimePeriod statsTimePeriod;

            if (stepStatus == 1)
                return 2;
            curStats = SLSkiSeasonMgr.getInstance().getCurrentStats();
            if (curStats == null)
                return 1;
            if (resortGuid == null || resortGuid.isEmpty() || SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid)) {
                statsTimePeriod = curStats.dayStatsAll;
                if (timePeriod == 1)
                    statsTimePeriod = curStats.weekStatsAll;
                else if (timePeriod == 2)
                    statsTimePeriod = curStats.monthStatsAll;
                else if (timePeriod == 3)
                    statsTimePeriod = curStats.seasonStatsAll;
            }
            else {
                if (!resortGuid.equalsIgnoreCase(locationGuid))
                    return 1;
                statsTimePeriod = curStats.dayStatsResort;
                if (timePeriod == 1)
                    statsTimePeriod = curStats.weekStatsResort;
                else if (timePeriod == 2)
                    statsTimePeriod = curStats.monthStatsResort;
                else if (timePeriod == 3)
                    statsTimePeriod = curStats.seasonStatsResort;
            }
            if (statsTimePeriod.verticalDistanceFeet >= vertFeetTarget) {
                complete();
                retStatus = 2;
                SLLog.info("Completed Step: verticalFeet: " + guid + ": " + vertFeetTarget);
            }
            return retStatus;
        }
    }
    /**
     * Works like the vertical feet step, but first requires timePeriodDay to fall in the current
     * day, week or month chosen by timePeriod.
     */
    public static class SLAchievementStepVerticalFeetTimePeriod extends SLAchievementStep {
        int vertFeetTarget;
        int timePeriod;
        String resortGuid;
        /**
         * Holds a date string. For timePeriod 0 it is compared directly with today's device date
         * string; for 1 and 2 it is parsed in the app time zone with a midday time appended.
         */
        String timePeriodDay;

        public SLAchievementStepVerticalFeetTimePeriod() {
            stepType = 21;
            stepProcess = 0;
            resortGuid = "";
            timePeriodDay = "";
            timePeriod = 0;
        }

        @Override
        public int doStepLocationChanged(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;
            SLSkiSeasonStatsCurrent curStats;
            SLSkiSeasonStatsCurrent.SLSkiSeasonStatsTimePeriod statsTimePeriod;

            if (stepStatus == 1)
                return 2;
            // This gate runs before the stats are read, and timePeriod 3 or any other value has no
            // gate. Example: timePeriod 1 with a timePeriodDay in last week returns 1 even if this
            // week's vertical total already exceeds the target.
            if (timePeriod == 0) {
                String todayString = SLTimeUtil.serverStringToDeviceTimeYearMonthDay(SLTimeUtil.currentTimeAsServer());
                    if (!timePeriodDay.equalsIgnoreCase(todayString))
                        return 1;
            } else if (timePeriod == 1) {
                Date weekDate;
                // Builds a date-time at midday of timePeriodDay in appTimezone, then converts it
                // to a server string for the current-week test.
                weekDate = SLTimeUtil.resortStringToDate(timePeriodDay + " 12:00:00", SLAppInfo.getInstance().appTimezone);
                boolean isDateInCurrentWeek = SLTimeUtil.dateInCurrentWeek(SLTimeUtil.dateToServerString(weekDate));
                if (!isDateInCurrentWeek)
                    return 1;
            } else if (timePeriod == 2) {
                Date monthDate;
                monthDate = SLTimeUtil.resortStringToDate(timePeriodDay + " 12:00:00", SLAppInfo.getInstance().appTimezone);
                // The month branch reuses a variable named for weeks, but the test here is
                // dateInCurrentMonth.
                boolean isDateInCurrentWeek = SLTimeUtil.dateInCurrentMonth(SLTimeUtil.dateToServerString(monthDate));
                if (!isDateInCurrentWeek)
                    return 1;
            }
            curStats = SLSkiSeasonMgr.getInstance().getCurrentStats();
            if (curStats == null)
                return 1;
            if (resortGuid == null || resortGuid.isEmpty() || SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid)) {
                statsTimePeriod = curStats.dayStatsAll;
                if (timePeriod == 1)
                    statsTimePeriod = curStats.weekStatsAll;
                else if (timePeriod == 2)
                    statsTimePeriod = curStats.monthStatsAll;
                else if (timePeriod == 3)
                    statsTimePeriod = curStats.seasonStatsAll;
            }
            else {
                if (!resortGuid.equalsIgnoreCase(locationGuid))
                    return 1;
                statsTimePeriod = curStats.dayStatsResort;
                if (timePeriod == 1)
                    statsTimePeriod = curStats.weekStatsResort;
                else if (timePeriod == 2)
                    statsTimePeriod = curStats.monthStatsResort;
                else if (timePeriod == 3)
                    statsTimePeriod = curStats.seasonStatsResort;
            }
            if (statsTimePeriod.verticalDistanceFeet >= vertFeetTarget) {
                complete();
                retStatus = 2;
                SLLog.info("Completed Step: verticalFeet: " + guid + ": " + vertFeetTarget);
            }
            return retStatus;
        }
    }
    /**
     * Completes on any completed object when the current group is large enough, optionally limited
     * to one resort.
     */
    public static class SLAchievementStepGroupNumPeople extends SLAchievementStep {
        int numOfPeopleTarget;
        String resortGuid;

        public SLAchievementStepGroupNumPeople() {
            stepType = 12;
            stepProcess = 1;
            resortGuid = "";
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            // Adds one to the group's numUsers() before comparing. Example: numUsers() of 3 with
            // numOfPeopleTarget 4 gives 4 >= 4, so the step completes; a target of 5 does not.
            if (SLDataMgr.getInstance().getCurGroup().numUsers() + 1 >= numOfPeopleTarget) {
                if (resortGuid == null || resortGuid.isEmpty() || locationGuid.equalsIgnoreCase(resortGuid)) {
                    retStatus = 2;
                    complete();
                    SLLog.info("Completed Step: groupNumPeople: " + guid + ": " + numOfPeopleTarget);
                }
            }
            return retStatus;
        }
    }
    /**
     * Completes when objGuid is seen by either the changed-object hook or the completed-object
     * hook. Both hooks run the same guid test.
     */
    public static class SLAchievementStepBuilding extends SLAchievementStep {
        String objGuid;

        public SLAchievementStepBuilding() {
            stepType = 11;
            stepProcess = 2;

            objGuid = "";
         }

        @Override
        public int doStepChangedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            // With the default empty objGuid, the match depends only on how isEqual treats an
            // empty string.
            if (infoObj.guid.isEqual(objGuid)) {
                retStatus = 2;
                complete();
                InfoLogUtil.logInfo(new StringBuilder("Completed Step: building: ").append(guid).append(": "), objGuid);
            }
            return retStatus;
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            if (infoObj.guid.isEqual(objGuid)) {
                retStatus = 2;
                complete();
                InfoLogUtil.logInfo(new StringBuilder("Completed Step: building: ").append(guid).append(": "), objGuid);
            }
            return retStatus;
        }
    }
    /**
     * Completes when an object of an accepted dataType is completed while at the configured
     * resort.
     */
    public static class SLAchievementStepTrackAtResort extends SLAchievementStep {
        String resortGuid;

        public SLAchievementStepTrackAtResort() {
            stepType = 3;
            stepProcess = 1;
            resortGuid = "";
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            // Accepts only dataTypes 1, 2, 7, 8 and 10. Unlike the other resort filters, an empty
            // resortGuid is not a wildcard here: the default "" matches only an empty
            // locationGuid.
            if ((infoObj.dataType == 1 ||
                    infoObj.dataType == 2 ||
                    infoObj.dataType == 8 ||
                    infoObj.dataType == 7 ||
                    infoObj.dataType == 10)
                    && locationGuid.equalsIgnoreCase(resortGuid)) {
                retStatus = 2;
                complete();
                InfoLogUtil.logInfo(new StringBuilder("Completed Step: trackAtResort: ").append(guid).append(": "), resortGuid);
            }
            return retStatus;
        }
    }
    /**
     * Completes when a trail-type object of the configured difficulty is completed, optionally
     * limited to one resort.
     */
    public static class SLAchievementStepCompleteDifficulty extends SLAchievementStep {
        int difficulty;
        String resortGuid;

        public SLAchievementStepCompleteDifficulty() {
            stepType = 2;
            stepProcess = 1;
            difficulty = 1;
            resortGuid = "";
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            // dataType 1 is not in this list, so objects of that type never count toward a
            // difficulty.
            if (infoObj.dataType == 2 ||
                    infoObj.dataType == 8 ||
                    infoObj.dataType == 7 ||
                    infoObj.dataType == 10) {
                // Requires an exact difficulty match, except that dataDifficulty 4 also satisfies
                // a target of 3 and not the reverse. Example: target 3 with object 4 matches;
                // target 4 with object 3 does not.
                if (infoObj.dataDifficulty == difficulty ||
                        (infoObj.dataDifficulty == 4 && difficulty == 3)) {
                    if (resortGuid == null || resortGuid.isEmpty() || resortGuid.equalsIgnoreCase(locationGuid)) {
                        retStatus = 2;
                        complete();
                        InfoLogUtil.logInfo(new StringBuilder("Completed Step: completeDifficulty: ").append(guid).append(": "), infoObj.guid.guid);
                    }
                }
            }
            return retStatus;
        }
    }
    /**
     * Completes when the completed object's guid equals objGuid under SLGuid.isEqual.
     */
    public static class SLAchievementStepCompleteObj extends SLAchievementStep {
        String objGuid;
        public SLAchievementStepCompleteObj() {
            stepType = 1;
            stepProcess = 1;
            objGuid = "";
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            if (infoObj.guid.isEqual(objGuid)) {
                retStatus = 2;
                complete();
                InfoLogUtil.logInfo(new StringBuilder("Completed Step: completeObj: ").append(guid).append(": "), objGuid);
            }
            return retStatus;
        }
    }
    /**
     * Completes when the completed object's guid equals any entry in objGuidArray. One match is
     * enough, and an empty list never completes.
     */
    public static class SLAchievementStepCompleteObjArray extends SLAchievementStep {
        ArrayList<String> objGuidArray = new ArrayList<String>();

        public SLAchievementStepCompleteObjArray() {
            stepType = 9;
            stepProcess = 1;
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            for (String objGuid : objGuidArray) {
                if (infoObj.guid.isEqual(objGuid)) {
                    retStatus = 2;
                    complete();
                    SLLog.info("Completed Step: completeObjArray: " + guid + ": " + objGuid);
                    break;
                }
            }
            return retStatus;
        }
    }
    /**
     * Completes on any completed object when today's resort date falls within the optional
     * inclusive bounds.
     */
    public static class SLAchievementStepCompleteBeforeAfterDay extends SLAchievementStep {
        String beforeDayString;
        String afterDayString;

        public SLAchievementStepCompleteBeforeAfterDay() {
            stepType = 16;
            stepProcess = 1;
            beforeDayString = "";
            afterDayString = "";
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;
            // Starts as true so that missing bounds cannot block completion. With both strings
            // empty, every completed object completes the step.
            boolean completedStep = true;

            if (stepStatus == 1)
                return 2;
            // Gets today's date in the app time zone in a dashed layout. The strings are compared
            // lexicographically, so the bounds must share that fixed-width layout for the order to
            // be chronological.
            String resortDateString = SLTimeUtil.serverStringToResortTimeDashes(SLTimeUtil.currentTimeAsServer(), SLAppInfo.getInstance().appTimezone);
            // beforeDayString is an inclusive upper bound: a later date fails and the same date
            // passes.
            if (!beforeDayString.isEmpty()) {
                int compare = resortDateString.compareTo(beforeDayString);
                if (compare > 0)
                    completedStep = false;
            }
            // afterDayString is an inclusive lower bound. If afterDayString sorts after
            // beforeDayString, the step can never complete.
            if (!afterDayString.isEmpty()) {
                int compare = resortDateString.compareTo(afterDayString);
                if (compare < 0)
                    completedStep = false;
            }
            if (completedStep) {
                retStatus = 2;
                complete();
                InfoLogUtil.logInfo(new StringBuilder("Completed Step: before/after day: ").append(guid).append(": ")
                        .append(beforeDayString).append("-"), afterDayString);
            }
            return retStatus;
        }
    }
    /**
     * Completes on any completed object when the device time of day is at or before timeString
     * (doBefore) or at or after it.
     */
    public static class SLAchievementStepCompleteBeforeAfterTime extends SLAchievementStep {
        String timeString;
        boolean doBefore;

        public SLAchievementStepCompleteBeforeAfterTime() {
            stepType = 13;
            stepProcess = 1;
            timeString = "";
            doBefore = false;
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;
            boolean completedStep = false;

            if (stepStatus == 1)
                return 2;
            String deviceDateString = SLTimeUtil.serverStringToDeviceTimeHourMinSec(SLTimeUtil.currentTimeAsServer());
            // Compares the device time-of-day string with timeString lexicographically, which
            // follows clock order only when both share the same zero-padded layout.
            int compare = deviceDateString.compareTo(timeString);
            // Equality completes the step in both modes. Example: with doBefore true, a device
            // time that sorts earlier than timeString gives compare < 0 and completes.
            if (doBefore) {
                if (compare < 0 || compare == 0)
                    completedStep = true;
            } else {
                if (compare > 0 || compare == 0)
                    completedStep = true;
            }
            if (completedStep) {
                retStatus = 2;
                complete();
                InfoLogUtil.logInfo(new StringBuilder("Completed Step: before/after time: ").append(guid).append(": "), timeString);
            }
            return retStatus;
        }
    }
    /**
     * Completes on the first completed object whose dataType is 1, whichever object it is.
     */
    public static class SLAchievementStepCompleteAnyLift extends SLAchievementStep {
        public SLAchievementStepCompleteAnyLift() {
            stepType = 15;
            stepProcess = 1;
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            if (infoObj.dataType == 1) {
                retStatus = 2;
                complete();
                InfoLogUtil.logInfo(new StringBuilder("Completed Step: completeAnyLift: ").append(guid).append(": "), infoObj.guid.guid);
            }
            return retStatus;
        }
    }
    /**
     * Completes on any completed object of dataType 2, 7 or 10. A dataType 8 object counts only
     * with difficulty 3 or 4, and other dataTypes never count.
     */
    public static class SLAchievementStepCompleteAnyTrail extends SLAchievementStep {
        public SLAchievementStepCompleteAnyTrail() {
            stepType = 14;
            stepProcess = 1;
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            if (infoObj.dataType == 2 ||
                    infoObj.dataType == 7 ||
                    infoObj.dataType == 10) {
                retStatus = 2;
                complete();
                InfoLogUtil.logInfo(new StringBuilder("Completed Step: completeAnyTrail: ").append(guid).append(": "), infoObj.guid.guid);
            } else if (infoObj.dataType == 8) {
                if (infoObj.dataDifficulty == 3 || infoObj.dataDifficulty == 4) {
                    retStatus = 2;
                    complete();
                    InfoLogUtil.logInfo(new StringBuilder("Completed Step: completeAnyTrail: ").append(guid).append(": "), infoObj.guid.guid);
                }
            }
            return retStatus;
        }
    }
    /**
     * Applies the same dataType and difficulty filter as the any-trail step, then requires the
     * object's mountainArea to match an entry in mountainAreaArray, ignoring case.
     */
    public static class SLAchievementStepCompleteMountainAreaArrayAnyTrail extends SLAchievementStep {
        ArrayList<String> mountainAreaArray = new ArrayList<String>();

        public SLAchievementStepCompleteMountainAreaArrayAnyTrail() {
            stepType = 19;
            stepProcess = 1;
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            // An object that passes the type filter but is in no listed area leaves the status at
            // 1. Example: dataType 8 with difficulty 2 is rejected before any area is checked.
            if (infoObj.dataType == 2 ||
                    infoObj.dataType == 7 ||
                    infoObj.dataType == 10) {
                for (String mountainArea : mountainAreaArray) {
                    if (infoObj.mountainArea.equalsIgnoreCase(mountainArea)) {
                        retStatus = 2;
                        complete();
                        SLLog.info("Completed Step: completeMountainAreaArrayAnyTrail: " + guid + ": " + mountainArea);
                        break;
                    }
                }
            } else if (infoObj.dataType == 8) {
                if (infoObj.dataDifficulty == 3 || infoObj.dataDifficulty == 4) {
                    for (String mountainArea : mountainAreaArray) {
                        if (infoObj.mountainArea.equalsIgnoreCase(mountainArea)) {
                            retStatus = 2;
                            complete();
                            SLLog.info("Completed Step: completeMountainAreaArrayAnyTrail: " + guid + ": " + mountainArea);
                            break;
                        }
                    }
                }
            }
            return retStatus;
        }
    }
    /**
     * Driven by doStepCode with an entered code rather than by object or location events.
     */
    public static class SLAchievementStepCompleteCode extends SLAchievementStep {
        ArrayList<String> objCodeArray = new ArrayList<String>();

        public SLAchievementStepCompleteCode() {
            stepType = 20;
            stepProcess = 3;
        }

        @Override
        public int doStepCode(String code) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            for (String objCode : objCodeArray) {
                // Codes are matched ignoring case, so "abc" satisfies an entry "ABC". An empty
                // objCodeArray never completes.
                if (code.equalsIgnoreCase(objCode)) {
                    retStatus = 2;
                    complete();
                    SLLog.info("Completed Step: completeCode: " + guid + ": " + code);
                    break;
                }
            }
            return retStatus;
        }
    }

    /**
     * Completes when a trail whose status is anything other than not groomed is completed. It uses
     * the same dataType and difficulty filter as the any-trail step, except that dataType 10 is
     * not accepted.
     */
    public static class SLAchievementStepCompleteGroomedTrail extends SLAchievementStep {
        public SLAchievementStepCompleteGroomedTrail() {
            stepType = 22;
            stepProcess = 1;
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            if (infoObj.dataType == 2 ||
                    infoObj.dataType == 7) {
                // Looks up the live trail status by the object's guid string. When no status
                // object exists, the step stays incomplete.
                SLTrailStatusObj trailStatusObj = SLLiftTrailStatusMgr.getInstance().getTrailStatus(infoObj.guid.guid);
                if (trailStatusObj != null) {
                    // Any isGroomed value other than TRAIL_NOT_GROOMED counts as groomed.
                    if (trailStatusObj.isGroomed != SLTrailStatusObj.TrailGroomedStatus.TRAIL_NOT_GROOMED.getValue()) {
                        retStatus = 2;
                        complete();
                        InfoLogUtil.logInfo(new StringBuilder("Completed Step: completeGroomedTrail: ").append(guid).append(": "), infoObj.guid.guid);
                    }
                }
            } else if (infoObj.dataType == 8) {
                if (infoObj.dataDifficulty == 3 || infoObj.dataDifficulty == 4) {
                    SLTrailStatusObj trailStatusObj = SLLiftTrailStatusMgr.getInstance().getTrailStatus(infoObj.guid.guid);
                    if (trailStatusObj != null) {
                        if (trailStatusObj.isGroomed != SLTrailStatusObj.TrailGroomedStatus.TRAIL_NOT_GROOMED.getValue()) {
                            retStatus = 2;
                            complete();
                            InfoLogUtil.logInfo(new StringBuilder("Completed Step: completeGroomedTrail: ").append(guid).append(": "), infoObj.guid.guid);
                        }
                    }
                }
            }
            return retStatus;
        }
    }

    /**
     * Mirrors the groomed step: only an isGroomed value exactly equal to TRAIL_NOT_GROOMED counts.
     * A trail with no status object counts for neither step.
     */
    public static class SLAchievementStepCompleteUngroomedTrail extends SLAchievementStep {
        public SLAchievementStepCompleteUngroomedTrail() {
            stepType = 23;
            stepProcess = 1;
        }

        @Override
        public int doStepCompletedObj(SLDataInfo infoObj, String locationGuid) {
            int retStatus = 1;

            if (stepStatus == 1)
                return 2;
            if (infoObj.dataType == 2 ||
                    infoObj.dataType == 7) {
                SLTrailStatusObj trailStatusObj = SLLiftTrailStatusMgr.getInstance().getTrailStatus(infoObj.guid.guid);
                if (trailStatusObj != null) {
                    // Same lookup and type filter as the groomed step, with the comparison
                    // inverted.
                    if (trailStatusObj.isGroomed == SLTrailStatusObj.TrailGroomedStatus.TRAIL_NOT_GROOMED.getValue()) {
                        retStatus = 2;
                        complete();
                        InfoLogUtil.logInfo(new StringBuilder("Completed Step: completeGroomedTrail: ").append(guid).append(": "), infoObj.guid.guid);
                    }
                }
            } else if (infoObj.dataType == 8) {
                if (infoObj.dataDifficulty == 3 || infoObj.dataDifficulty == 4) {
                    SLTrailStatusObj trailStatusObj = SLLiftTrailStatusMgr.getInstance().getTrailStatus(infoObj.guid.guid);
                    if (trailStatusObj != null) {
                        if (trailStatusObj.isGroomed == SLTrailStatusObj.TrailGroomedStatus.TRAIL_NOT_GROOMED.getValue()) {
                            retStatus = 2;
                            complete();
                            InfoLogUtil.logInfo(new StringBuilder("Completed Step: completeGroomedTrail: ").append(guid).append(": "), infoObj.guid.guid);
                        }
                    }
                }
            }
            return retStatus;
        }
    }
}
