/*
 * Turns stored ski groups, their completed lifts and trails, and the people recorded with them
 * into display aggregates: single days, date-bounded seasons, year-over-year season buckets and
 * sorted rankings of days, trails and lifts. The generators query SLSkiSeasonMgr for SkiGroup
 * records and resolve each group's resort through SLResortList to get its timezone, name, activity
 * type and hemisphere flag. They then sum durations, distances, maximum speeds and per-difficulty
 * counts into SLSkiSeasonDay or SLSkiSeasonData. The ranking methods take those results as input,
 * either regrouping season groups into days or merging objects by GUID, before sorting and
 * dropping near-zero entries. SLSkiSeasonFilter supplies the date windows as year-first text
 * timestamps, and every window test is a plain string comparison against group creation strings.
 */
package com.dranoren.slandroidplatform.datamgr;

import android.graphics.Bitmap;

import com.dranoren.slandroidplatform.R;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.modelForDB.SkiCompleted;
import com.dranoren.slandroidplatform.modelForDB.SkiGroup;
import com.dranoren.slandroidplatform.modelForDB.SkiPerson;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no data between calls apart from mergeGroupsIntoOneDay. Every generator reads fresh
 * records from the managers each time it runs, so each result is a snapshot and nothing is cached
 * here.
 */
public class SLSkiSeasonDisplay
{
    /**
     * Created lazily on the first call to getInstance, and every later call returns that same
     * object. The constructor is also public, so an object made with new does not share
     * mergeGroupsIntoOneDay with this one.
     */
    private static SLSkiSeasonDisplay instance = null;

    public static SLSkiSeasonDisplay getInstance()
    {
        if (instance == null)
        {
            instance = new SLSkiSeasonDisplay();
        }

        return instance;
    }

    private final boolean debugMode;

    public SLSkiSeasonDisplay()
    {
        debugMode = false;
    }

    /**
     * When true, daysFromSeason folds every group at the same resort on the same resort-local date
     * into one day. When false, each group becomes its own day. Only daysFromSeason reads this
     * flag, but that method feeds every day-ranking method below, so the flag changes all of their
     * results.
     */
    public boolean mergeGroupsIntoOneDay = false;

    /**
     * Season totals built by the generateSeasonData methods and the generateTodaySeasonData
     * variants. numDays and numResorts are set once after the group loop from collection sizes, or
     * fixed to 0 or 1 by the today variants. The other numbers are running sums or a running
     * maximum.
     */
    public static class SLSkiSeasonData implements Serializable
    {
        /**
         * Counts distinct formatted day strings, not groups. The set is keyed on the date text
         * alone, so equal date strings from two different resorts count as one day.
         */
        public int numDays;
        public int numResorts;

        /**
         * numLifts goes up once for each completed record of type 1, and numTrails once for each
         * record of type 2, 7, 8 or 10. Records of any other type raise neither count.
         */
        public int numLifts;
        public int numTrails;

        public float durationHours;
        public float linearDistanceMiles;
        public float verticalDistanceFeet;
        /**
         * Holds the highest single group maxSpeed seen, not an average. It starts at 0, so group
         * speeds of 0 or below never replace it.
         */
        public float maxSpeedMPH;

        /**
         * These buckets count trail records only. Difficulty 1 to 5 maps to beginner,
         * intermediate, advanced, expert and terrain in that order. A trail with any other
         * difficulty raises numTrails but no bucket, so the five buckets can sum to less than
         * numTrails.
         */
        public int numBeginner;
        public int numIntermediate;
        public int numAdvanced;
        public int numExpert;
        public int numTerrain;

        /**
         * Has one entry per group that passed the filters, each carrying its completed objects and
         * persons. The ranking methods rebuild days and trail lists from this list rather than
         * querying again.
         */
        public ArrayList<SLSkiSeasonGroup> skiSeasonGroups = new ArrayList<SLSkiSeasonGroup>();
    }

    /**
     * A named date window plus the activity type and hemisphere flag it was built for. start and
     * end are year-first text timestamps, so string comparison orders them by time. currentSeason
     * and allSeasons mark the two special entries that sortFilterList and the year-over-year
     * comparators move to the top.
     */
    public static class SLSkiSeasonFilter
    {
        public boolean currentSeason;
        public boolean allSeasons;
        public boolean southernHemisphereSeason;
        public int activityType;

        /**
         * name is the label shown to the user, and it is replaced by a localized string for the
         * current-season and all-seasons entries. yearName keeps the plain year label, such as
         * "2023" or "2022-2023".
         */
        public String name;
        public String yearName;
        public String start;
        public String end;

        /**
         * Both bounds are exclusive, so a date exactly equal to start or end counts as outside.
         * The comparison is character by character, so the argument must share the zero-padded
         * year-first layout of start and end. For example, "2023-02-14 09:30:00" lies inside
         * "2022-10-01 00:00:00" to "2023-09-30 23:59:59", while "2022-10-01 00:00:00" itself does
         * not.
         */
        public boolean dateInFilter(String date)
        {
            boolean inFilter = false;

            if ((date.compareTo(start) > 0) && (date.compareTo(end) < 0))
            {
                inFilter = true;
            }

            return inFilter;
        }

        /**
         * Formats the Date with SLTimeUtil.dateToServerString and then applies the same exclusive
         * string test. The result is only meaningful if that formatter produces the layout used by
         * start and end.
         */
        public boolean dateInFilter(Date date)
        {
            String dateString = SLTimeUtil.dateToServerString(date);

            return dateInFilter(dateString);
        }

        /**
         * Parses the first four characters as the year. A string shorter than four characters
         * throws StringIndexOutOfBoundsException, and non-digit characters throw
         * NumberFormatException.
         */
        static int yearOf(String date)
        {
            String strYear = date.substring(0, 4);
            return Integer.parseInt(strYear);
        }

        /**
         * Reads the two characters at index 5 and 6, the month position in a "YYYY-MM-..." string.
         * For example, "2023-03-15 08:00:00" gives 3 and "2023-11-02 ..." gives 11.
         */
        static int monthOf(String date)
        {
            String strMonth = date.substring(5, 7);
            return Integer.parseInt(strMonth);
        }

        /**
         * True for activity types 1, 2 and 3. The default activity type 0 used by the no-argument
         * helpers is not in this set.
         */
        static private boolean isNorthernActivity(int activityType)
        {
            return ((activityType == 1) || (activityType == 2) || (activityType == 3));
        }

        /**
         * Uses activity type 0 with the northern-hemisphere flag. That pair is not single-year, so
         * the result is an October-to-September window.
         */
        static public SLSkiSeasonFilter instanceFromTimeStamp(String timeStamp)
        {
            return instanceFromTimeStampWithFilters(timeStamp, 0, false);
        }

        static public SLSkiSeasonFilter instanceFromTimeStampWithFilters(String timeStamp, int activityType, boolean southernHemisphereSeason)
        {
            // singleYear is true when exactly one of northernActivity and southernHemisphereSeason
            // holds. Activity 1 in the north, or activity 0 in the south, gives a calendar-year
            // window. Activity 0 in the north, or activity 1 in the south, gives an
            // October-to-September window.
            boolean northernActivity = isNorthernActivity(activityType);
            boolean singleYear = (northernActivity && !southernHemisphereSeason) || (!northernActivity && southernHemisphereSeason);

            SLSkiSeasonFilter filter = new SLSkiSeasonFilter();

            if (singleYear)
            {
                // Calendar-year case. A timestamp of "2023-07-04 12:00:00" gives start "2023-01-01
                // 00:00:00", end "2023-12-31 23:59:59" and name "2023".
                int theYear = yearOf(timeStamp);

                filter.start = Integer.toString(theYear) + "-01-01 00:00:00";
                filter.end = Integer.toString(theYear) + "-12-31 23:59:59";

                filter.name = Integer.toString(theYear);
            }
            else
            {
                // Split-year case. For "2023-03-15 ..." the month is 3, so the year drops to 2022
                // and the window runs from 2022-10-01 to 2023-09-30 with the name "2022-2023". For
                // "2023-11-02 ..." the year stays 2023, giving 2023-10-01 to 2024-09-30.
                int theYear = yearOf(timeStamp);

                // Seasons run from October to the end of September
                if (monthOf(timeStamp) < 10)
                {
                    theYear--;
                }

                filter.start = Integer.toString(theYear) + "-10-01 00:00:00";
                filter.end = Integer.toString(theYear + 1) + "-09-30 23:59:59";

                filter.name = Integer.toString(theYear) + "-" + Integer.toString(theYear + 1);
            }

            // yearName is copied from name here, before currentSeasonInstanceWithFilters replaces
            // name with a localized label, so the current-season filter still carries its year
            // text.
            filter.yearName = filter.name;
            filter.activityType = activityType;
            filter.southernHemisphereSeason = southernHemisphereSeason;

            // Both flags start false. currentSeasonInstanceWithFilters sets currentSeason
            // afterwards, and the all-seasons entry is built separately with allSeasons set.
            filter.currentSeason = false;
            filter.allSeasons = false;

            return filter;
        }

        static public SLSkiSeasonFilter currentSeasonInstance()
        {
            return currentSeasonInstanceWithFilters(0, false);
        }

        static public SLSkiSeasonFilter currentSeasonInstanceWithFilters(int activityType, boolean southernHemisphereSeason)
        {
            // Builds the window that contains the current server time, then marks it as current.
            // The localized current_season label comes from the Android application resources, so
            // this needs SLAndroidPlatform.getApplication() to return a live context.
            SLSkiSeasonFilter filter = SLSkiSeasonFilter.instanceFromTimeStampWithFilters(SLTimeUtil.currentTimeAsServer(), activityType, southernHemisphereSeason);

            filter.currentSeason = true;

            filter.name = SLAndroidPlatform.getApplication().getString(R.string.current_season);

            return filter;
        }

        static public ArrayList<SLSkiSeasonFilter> sortFilterList(ArrayList<SLSkiSeasonFilter> theFilters)
        {
            // Sorts a copy, so the caller's list keeps its own order.
            ArrayList<SLSkiSeasonFilter> sortedFilters = new ArrayList<SLSkiSeasonFilter>(theFilters);

            // Sort array by start date descending
            java.util.Collections.sort(sortedFilters, new java.util.Comparator<SLSkiSeasonFilter>(){
                // Order is: the all-seasons entry first, then the current-season entry, then the
                // remaining windows by start descending. For example, a window starting 2021-10-01
                // comes before one starting 2019-10-01.
                public int compare(SLSkiSeasonFilter a, SLSkiSeasonFilter b) {

                    // Sending "all" ski seasons to the top of the list
                    if (a.allSeasons) return -1;
                    if (b.allSeasons) return 1;

                    // Sending "current" ski seasons to the top of the list
                    if (a.currentSeason) return -1;
                    if (b.currentSeason) return 1;

                    // Otherwise sorting descending
                    return b.start.compareTo(a.start);
                }});

            return sortedFilters;
        }
    };



    /**
     * Uses the device clock and no resort filter. The target day is therefore judged in the app
     * timezone inside generateDayDataFromResortGuid.
     */
    public SLSkiSeasonDay generateTodayData()
    {
        Date now = new Date();

        return generateDayData(now);
    }

    /**
     * With a real resort GUID, "today" is judged in that resort's timezone, and only groups at
     * that resort are merged.
     */
    public SLSkiSeasonDay generateTodayDataFromResortGuid(String resortGuid)
    {
        Date now = new Date();
        return generateDayDataFromResortGuid(now, resortGuid);
    }

    /**
     * An empty GUID takes the no-resort path. Groups from any resort whose resort-local date
     * matches the target day are merged into one day.
     */
    public SLSkiSeasonDay generateDayData(Date date)
    {
        return generateDayDataFromResortGuid(date, "");
    }

    /**
     * Builds a day from exactly one group, looked up by GUID, with no date matching. An unknown
     * GUID returns an empty SLSkiSeasonDay: created is its construction time, the resort fields
     * are empty strings rather than null, and all totals are 0.
     */
    public SLSkiSeasonDay generateDayDataFromGroupGuid(String groupGuid)
    {
        SLSkiSeasonDay day = new SLSkiSeasonDay();

        SkiGroup skiGroup = SLSkiSeasonMgr.getInstance().findGroupInDBByGuid(groupGuid);
        if (skiGroup == null)
        {
            return day;
        }

        // If the group's resort is missing from the resort list, the first resort in the list
        // supplies the name and GUID for the day and its objects. This needs the list to be
        // non-empty; otherwise get(0) throws IndexOutOfBoundsException.
        SLResortListEntry realResort = SLResortList.getInstance().getResortByGuid(skiGroup.guidResort());
        if (realResort == null)
        {
            realResort = SLResortList.getInstance().getListOfResorts().get(0);
        }

        // created is parsed from the group's server timestamp, replacing the default of
        // construction time.
        day.created = SLTimeUtil.serverStringToDate(skiGroup.createdDate());

        day.resortName = realResort.name;
        day.resortGuid = realResort.guid.guid;

        SLSkiSeasonGroup group = new SLSkiSeasonGroup();
        group.fillFrom(skiGroup);
        day.skiSeasonGroups.add(group);

        // The day starts at zero, so these sums simply carry the single group's duration, distance
        // and vertical values.
        day.durationHours += skiGroup.duration();
        day.linearDistanceMiles += skiGroup.linearDistance();
        day.verticalDistanceFeet += skiGroup.vertDistance();

        // maxSpeedMPH starts at 0, so a group speed of 0 or less leaves it at 0.
        if (skiGroup.maxSpeed() > day.maxSpeedMPH)
        {
            day.maxSpeedMPH = (float) skiGroup.maxSpeed();
        }

        // Completed records are fetched through the manager here. The season generators instead
        // read the completedObjectsList preloaded on each SkiGroup.
        List<SkiCompleted> completedInGroup = SLSkiSeasonMgr.getInstance().getCompletedInSkiGroup(skiGroup);

        for (SkiCompleted skiCompleted : completedInGroup)
        {
            // Type 1 is a lift; types 2, 7, 8 and 10 count as trails
            if (skiCompleted.type() == 1)
            {
                day.numLifts++;
            }
            else if ((skiCompleted.type() == 2) || (skiCompleted.type() == 7) || (skiCompleted.type() == 8) || (skiCompleted.type() == 10))
            {
                // Trail difficulty 1 to 5 maps to beginner, intermediate, advanced, expert and
                // terrain. Any other value, including 0, counts as a trail but fills no bucket.
                // The year-over-year generator differs here because it counts 0 as beginner.
                day.numTrails++;
                if (skiCompleted.difficulty() == 1)
                {
                    day.numBeginner++;
                }
                else if (skiCompleted.difficulty() == 2)
                {
                    day.numIntermediate++;
                }
                else if (skiCompleted.difficulty() == 3)
                {
                    day.numAdvanced++;
                }
                else if (skiCompleted.difficulty() == 4)
                {
                    day.numExpert++;
                }
                else if (skiCompleted.difficulty() == 5)
                {
                    day.numTerrain++;
                }
            }

            // Every completed record becomes an object with numTimes 1, whatever its type.
            // Separating lifts from trails happens later, in the ranking methods.
            SLSkiSeasonObject object = new SLSkiSeasonObject();
            object.fillFrom(skiCompleted, realResort);

            group.skiSeasonObjects.add(object);
        }

        List<SkiPerson> personsInGroup = SLSkiSeasonMgr.getInstance().getPersonsInSkiGroup(skiGroup);

        for (SkiPerson skiPerson : personsInGroup)
        {
            // The local user is read again for each person. The skip test below treats a person as
            // the user when any one of three things matches: the first and last name pair, the
            // email, or the GUID.
            SLUser user = SLDataMgr.getInstance().userLocal;

            // Do not track yourself
            if (  (user.firstName.equalsIgnoreCase(skiPerson.firstName()) && user.lastName.equalsIgnoreCase(skiPerson.lastName())) ||
                    (user.email.equalsIgnoreCase(skiPerson.email())) ||
                    (user.guid.isEqual(skiPerson.guid())))
            {
                continue;
            }

            // A person already on the day's list is merged rather than added when the first and
            // last names match, or the email matches, or the GUID matches, all ignoring case. The
            // checks run in that order and stop at the first match. For example, the same friend
            // recorded twice in one group ends up as one entry with numTimes 2.
            boolean addPerson = true;

            for (SLSkiSeasonPerson seasonPerson : day.skiSeasonPersons)
            {
                if ((skiPerson.firstName().equalsIgnoreCase(seasonPerson.firstName)) && (skiPerson.lastName().equalsIgnoreCase(seasonPerson.lastName)))
                {
                    addPerson = false;
                    seasonPerson.numTimes++;
                    break;
                }

                if (skiPerson.email().equalsIgnoreCase(seasonPerson.email))
                {
                    addPerson = false;
                    seasonPerson.numTimes++;
                    break;
                }

                if (skiPerson.guid().equalsIgnoreCase(seasonPerson.guid))
                {
                    addPerson = false;
                    seasonPerson.numTimes++;
                    break;
                }
            }

            if (addPerson)
            {
                // A new person starts with numTimes 1 and a contact image looked up by email and
                // name, with an empty first argument. The same object goes into both the group's
                // list and the day's list, so later increments show in both.
                SLSkiSeasonPerson seasonPerson = new SLSkiSeasonPerson();

                seasonPerson.firstName = skiPerson.firstName();
                seasonPerson.lastName = skiPerson.lastName();

                seasonPerson.email = skiPerson.email();
                seasonPerson.guid = skiPerson.guid();

                seasonPerson.numTimes = 1;

                seasonPerson.image = SLContactImageMgr.getInstance().retrieveContactImage("", skiPerson.email(), skiPerson.firstName(), skiPerson.lastName());

                group.skiSeasonPersons.add(seasonPerson);
                day.skiSeasonPersons.add(seasonPerson);
            }
        }

        return day;
    }

    /**
     * Collects every group created on the same local calendar day as date, optionally limited to
     * one resort, and sums them into one SLSkiSeasonDay. The target day string is computed once:
     * in the resort's timezone when a real resort GUID is given, otherwise in the app timezone.
     * Each group's own day string uses that group's resort timezone. Groups whose resort is not in
     * SLResortList are skipped, and the method returns an empty day, not null, when nothing
     * matches.
     */
    public SLSkiSeasonDay generateDayDataFromResortGuid(Date date, String resortGuid)
    {
        String dateString;
        // The negated test is true when resortGuid is null, empty, or equal (ignoring case) to the
        // out-of-resort GUID. All three cases mean there is no resort filter.
        if (!(resortGuid != null && !resortGuid.isEmpty() && !(SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid))))
        {
            // No resort filter: use the app timezone
            dateString = SLTimeUtil.dateToResortTimeDaysPretty(date, SLAppInfo.getInstance().appTimezone);
        }
        else
        {
            dateString = SLTimeUtil.dateToResortTimeDaysPretty(date, SLResortList.getInstance().getTimezoneByResortGuid(resortGuid));
        }

        SLSkiSeasonDay day = null;

        // The query window spans 24 hours on each side of date. This lets it cover groups whose
        // local day could equal the target in whatever timezone their resort uses. The exact
        // day-string comparison in the loop does the real filtering, so the wide window only costs
        // extra records to skip.
        Date dayBefore = new Date(date.getTime() - (24 * 60 * 60 * 1000));     // Check groups within +/- 1 day in order to get the timezone sync'd properly
        Date dayAfter = new Date(date.getTime() + (24 * 60 * 60 * 1000));      // Check groups within +/- 1 day in order to get the timezone sync'd properly

        String startDateString = SLTimeUtil.dateToServerString(dayBefore);
        String endDateString = SLTimeUtil.dateToServerString(dayAfter);

        // The resort GUID is passed to the query as well. The filterByResort test in the loop
        // checks it again on each returned group.
        List<SkiGroup> allSkiGroups = SLSkiSeasonMgr.getInstance().getAllGroupsFromDBWithFilters(startDateString, endDateString, resortGuid);

        boolean filterByResort = false;
        // Same null, empty or out-of-resort test as above, stored as a flag for the loop.
        if (!(resortGuid != null && !resortGuid.isEmpty() && !(SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid))))
        {
            filterByResort = false;
        }
        else
        {
            filterByResort = true;
        }

        day = new SLSkiSeasonDay();

        for (SkiGroup skiGroup : allSkiGroups)
        {
            // Each group resolves its own resort. Without a resort filter, one day can therefore
            // mix groups from different resorts, each judged in its own timezone.
            String resortGuidForThisDay = skiGroup.guidResort();
            SLResortListEntry realResort = SLResortList.getInstance().getResortByGuid(resortGuidForThisDay);
            String dateStringForThisDay;
            if (realResort == null)
            {
                // Unknown resort: fall back to the app timezone
                dateStringForThisDay = SLTimeUtil.serverStringToResortTimeDaysPretty(skiGroup.createdDate(), SLAppInfo.getInstance().appTimezone);
            }
            else
            {
                dateStringForThisDay = SLTimeUtil.serverStringToResortTimeDaysPretty(skiGroup.createdDate(), realResort.timezone);
            }

            if (realResort != null)
            {
                // MUST match the day and match resort in the case of a resort filter
                if (dateString.equalsIgnoreCase(dateStringForThisDay) &&
                    (!filterByResort ||  (resortGuid.equalsIgnoreCase(resortGuidForThisDay))))
                {
                    // resortName and resortGuid are overwritten by each matching group, so when
                    // several resorts match, the day shows the last one in query order. created is
                    // not set in this method and keeps its construction-time default.
                    day.resortName = realResort.name;
                    day.resortGuid = realResort.guid.guid;

                    SLSkiSeasonGroup group = new SLSkiSeasonGroup();
                    group.fillFrom(skiGroup);
                    day.skiSeasonGroups.add(group);

                    // Totals and counts follow the same rules as generateDayDataFromGroupGuid, but
                    // here they are summed across every matching group.
                    day.durationHours += skiGroup.duration();
                    day.linearDistanceMiles += skiGroup.linearDistance();
                    day.verticalDistanceFeet += skiGroup.vertDistance();

                    if (skiGroup.maxSpeed() > day.maxSpeedMPH)
                    {
                        day.maxSpeedMPH = (float) skiGroup.maxSpeed();
                    }

                    // Objects are fetched per group and added to that group's own list. The day
                    // itself only keeps the counts.
                    List<SkiCompleted> completedInGroup = SLSkiSeasonMgr.getInstance().getCompletedInSkiGroup(skiGroup);

                    for (SkiCompleted skiCompleted : completedInGroup)
                    {
                        if (skiCompleted.type() == 1)
                        {
                            day.numLifts++;
                        }
                        else if ((skiCompleted.type() == 2) || (skiCompleted.type() == 7) || (skiCompleted.type() == 8) || (skiCompleted.type() == 10))
                        {
                            day.numTrails++;
                            if (skiCompleted.difficulty() == 1)
                            {
                                day.numBeginner++;
                            }
                            else if (skiCompleted.difficulty() == 2)
                            {
                                day.numIntermediate++;
                            }
                            else if (skiCompleted.difficulty() == 3)
                            {
                                day.numAdvanced++;
                            }
                            else if (skiCompleted.difficulty() == 4)
                            {
                                day.numExpert++;
                            }
                            else if (skiCompleted.difficulty() == 5)
                            {
                                day.numTerrain++;
                            }
                        }

                        SLSkiSeasonObject object = new SLSkiSeasonObject();
                        object.fillFrom(skiCompleted, realResort);

                        group.skiSeasonObjects.add(object);
                    }

                    List<SkiPerson> personsInGroup = SLSkiSeasonMgr.getInstance().getPersonsInSkiGroup(skiGroup);

                    for (SkiPerson skiPerson : personsInGroup)
                    {
                        // Same three-way test against the local user as in
                        // generateDayDataFromGroupGuid. A person matching the user by name pair,
                        // email or GUID adds nothing to either list.
                        SLUser user = SLDataMgr.getInstance().userLocal;

                        // Do not track yourself
                        if (  (user.firstName.equalsIgnoreCase(skiPerson.firstName()) && user.lastName.equalsIgnoreCase(skiPerson.lastName())) ||
                              (user.email.equalsIgnoreCase(skiPerson.email())) ||
                              (user.guid.isEqual(skiPerson.guid())))
                        {
                            continue;
                        }

                        boolean addPerson = true;

                        // Duplicates are checked against the whole day's list. A friend seen in
                        // two groups of the day becomes one entry with numTimes 2. That entry sits
                        // only in the list of the group where the friend was first added, not in
                        // the second group's list.
                        for (SLSkiSeasonPerson seasonPerson : day.skiSeasonPersons)
                        {
                            if ((skiPerson.firstName().equalsIgnoreCase(seasonPerson.firstName)) && (skiPerson.lastName().equalsIgnoreCase(seasonPerson.lastName)))
                            {
                                addPerson = false;
                                seasonPerson.numTimes++;
                                break;
                            }

                            if (skiPerson.email().equalsIgnoreCase(seasonPerson.email))
                            {
                                addPerson = false;
                                seasonPerson.numTimes++;
                                break;
                            }

                            if (skiPerson.guid().equalsIgnoreCase(seasonPerson.guid))
                            {
                                addPerson = false;
                                seasonPerson.numTimes++;
                                break;
                            }
                        }

                        if (addPerson)
                        {
                            SLSkiSeasonPerson seasonPerson = new SLSkiSeasonPerson();

                            seasonPerson.firstName = skiPerson.firstName();
                            seasonPerson.lastName = skiPerson.lastName();

                            seasonPerson.email = skiPerson.email();
                            seasonPerson.guid = skiPerson.guid();

                            seasonPerson.numTimes = 1;

                            seasonPerson.image = SLContactImageMgr.getInstance().retrieveContactImage("", skiPerson.email(), skiPerson.firstName(), skiPerson.lastName());

                            group.skiSeasonPersons.add(seasonPerson);
                            day.skiSeasonPersons.add(seasonPerson);
                        }
                    }
                }
            }
        }

        return day;
    }


    /**
     * Returns the latest day inside the filter's window that has any group, or null when there is
     * none. No resort filter is applied.
     */
    public SLSkiSeasonDay generateRecentDayDataFromFilter(SLSkiSeasonFilter filter)
    {
        return generateRecentDayDataFromFilterFromResortGuid(filter, "");
    }

    /**
     * Makes two passes over the same query result. The first pass finds the latest resort-local
     * date, in year-month-day form, among matching groups. The second pass sums every matching
     * group on that date into one day. Unlike generateDayDataFromResortGuid, this returns null
     * rather than an empty day when no group matches.
     */
    public SLSkiSeasonDay generateRecentDayDataFromFilterFromResortGuid(SLSkiSeasonFilter filter, String resortGuid)
    {
        SLSkiSeasonDay day = null;

        // Use the filter to get a full list of ski groups
        List<SkiGroup> allSkiGroups = SLSkiSeasonMgr.getInstance().getAllGroupsFromDBWithFilters(filter.start, filter.end, resortGuid);

        boolean filterByResort = false;

        // True when resortGuid is null, empty or the out-of-resort GUID, in which case every group
        // returned by the query counts.
        if (!(resortGuid != null && !resortGuid.isEmpty() && !(SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid))))
        {
            filterByResort = false;
        }
        else
        {
            filterByResort = true;
        }

        // Need to get most recent SkiGroup created date in YYYY-MM-DD
        SLResortListEntry realResort = null;

        // The seed date means a group dated 2000-01-01 or earlier can never become the most
        // recent. String comparison works because the resort-local dates are zero-padded and year
        // first.
        String mostRecentDate = "2000-01-01";
        boolean anyForThisResort = false;

        for (SkiGroup skiGroup : allSkiGroups)
        {
            // realResort is cached across iterations and only looked up again when the group's
            // resort differs from the cached one. An unknown resort falls back to the first list
            // entry, which needs a non-empty resort list.
            if (realResort == null || !realResort.guid.isEqual(skiGroup.guidResort()))
            {
                realResort = SLResortList.getInstance().getResortByGuid(skiGroup.guidResort());
                if (realResort == null)
                {
                    realResort = SLResortList.getInstance().getListOfResorts().get(0);
                }
            }

            // Each group's date is taken in its own resort's timezone, so groups at different
            // resorts are compared by their own local dates.
            String groupCreatedDate = SLTimeUtil.serverStringToResortTimeYearMonthDay(skiGroup.createdDate(), realResort.timezone);

            // Make sure this group matches the resort filter if we're actually filtering
            if (groupCreatedDate.compareTo(mostRecentDate) > 0 && (!filterByResort || (resortGuid.equalsIgnoreCase(skiGroup.guidResort()))))
            {
                // Only groups that pass the resort check can move mostRecentDate, and
                // anyForThisResort turns true the first time one does. For example, local dates
                // 2023-02-10, 2023-02-12 and 2023-02-11 leave mostRecentDate at 2023-02-12.
                anyForThisResort = true;
                mostRecentDate = groupCreatedDate;

            }
        }

        // If we don't have any matching groups for this resort, don't create a SkiDay
        if (!anyForThisResort)
        {
            return null;
        }

        // A fresh day is created only after the first pass confirmed at least one match. The
        // cached realResort still holds the last group's resort from that pass and is re-checked
        // per group below.
        day = new SLSkiSeasonDay();

        for (SkiGroup skiGroup : allSkiGroups)
        {
            if (realResort == null || !realResort.guid.isEqual(skiGroup.guidResort()))
            {
                realResort = SLResortList.getInstance().getResortByGuid(skiGroup.guidResort());
                if (realResort == null)
                {
                    realResort = SLResortList.getInstance().getListOfResorts().get(0);
                }
            }

            // The date is recomputed the same way as in the first pass, so the equality below
            // matches exactly the groups that produced mostRecentDate.
            String groupCreatedDate = SLTimeUtil.serverStringToResortTimeYearMonthDay(skiGroup.createdDate(), realResort.timezone);

            if (mostRecentDate.equalsIgnoreCase(groupCreatedDate) &&
                (!filterByResort ||  (resortGuid.equalsIgnoreCase(skiGroup.guidResort()))))
            {
                // When several groups share the chosen date, created, resortName and resortGuid
                // end up taken from the last one in query order.
                day.resortName = realResort.name;
                day.resortGuid = realResort.guid.guid;

                day.created = SLTimeUtil.serverStringToDate(skiGroup.createdDate());

                SLSkiSeasonGroup group = new SLSkiSeasonGroup();
                group.fillFrom(skiGroup);
                day.skiSeasonGroups.add(group);

                // Sums, maximum speed, type counts and difficulty buckets follow the same rules as
                // the other day generators.
                day.durationHours += skiGroup.duration();
                day.linearDistanceMiles += skiGroup.linearDistance();
                day.verticalDistanceFeet += skiGroup.vertDistance();

                if (skiGroup.maxSpeed() > day.maxSpeedMPH)
                {
                    day.maxSpeedMPH = (float) skiGroup.maxSpeed();
                }

                List<SkiCompleted> completedInGroup = SLSkiSeasonMgr.getInstance().getCompletedInSkiGroup(skiGroup);

                for (SkiCompleted skiCompleted : completedInGroup)
                {
                    if (skiCompleted.type() == 1)
                    {
                        day.numLifts++;
                    }
                    else if ((skiCompleted.type() == 2) || (skiCompleted.type() == 7) || (skiCompleted.type() == 8) || (skiCompleted.type() == 10))
                    {
                        day.numTrails++;
                        if (skiCompleted.difficulty() == 1)
                        {
                            day.numBeginner++;
                        }
                        else if (skiCompleted.difficulty() == 2)
                        {
                            day.numIntermediate++;
                        }
                        else if (skiCompleted.difficulty() == 3)
                        {
                            day.numAdvanced++;
                        }
                        else if (skiCompleted.difficulty() == 4)
                        {
                            day.numExpert++;
                        }
                        else if (skiCompleted.difficulty() == 5)
                        {
                            day.numTerrain++;
                        }
                    }

                    SLSkiSeasonObject object = new SLSkiSeasonObject();
                    object.fillFrom(skiCompleted, realResort);

                    group.skiSeasonObjects.add(object);
                }

                List<SkiPerson> personsInGroup = SLSkiSeasonMgr.getInstance().getPersonsInSkiGroup(skiGroup);

                for (SkiPerson skiPerson : personsInGroup)
                {
                    SLUser user = SLDataMgr.getInstance().userLocal;

                    // Do not track yourself
                    if (  (user.firstName.equalsIgnoreCase(skiPerson.firstName()) && user.lastName.equalsIgnoreCase(skiPerson.lastName())) ||
                            (user.email.equalsIgnoreCase(skiPerson.email())) ||
                            (user.guid.isEqual(skiPerson.guid())))
                    {
                        continue;
                    }

                    boolean addPerson = true;

                    // Duplicates are checked against the day-wide list, so a friend seen in
                    // several groups on the chosen date becomes one entry whose numTimes counts
                    // those sightings.
                    for (SLSkiSeasonPerson seasonPerson : day.skiSeasonPersons)
                    {
                        if ((skiPerson.firstName().equalsIgnoreCase(seasonPerson.firstName)) && (skiPerson.lastName().equalsIgnoreCase(seasonPerson.lastName)))
                        {
                            addPerson = false;
                            seasonPerson.numTimes++;
                            break;
                        }

                        if (skiPerson.email().equalsIgnoreCase(seasonPerson.email))
                        {
                            addPerson = false;
                            seasonPerson.numTimes++;
                            break;
                        }

                        if (skiPerson.guid().equalsIgnoreCase(seasonPerson.guid))
                        {
                            addPerson = false;
                            seasonPerson.numTimes++;
                            break;
                        }
                    }

                    if (addPerson)
                    {
                        SLSkiSeasonPerson seasonPerson = new SLSkiSeasonPerson();

                        seasonPerson.firstName = skiPerson.firstName();
                        seasonPerson.lastName = skiPerson.lastName();

                        seasonPerson.email = skiPerson.email();
                        seasonPerson.guid = skiPerson.guid();

                        seasonPerson.numTimes = 1;

                        seasonPerson.image = SLContactImageMgr.getInstance().retrieveContactImage("", skiPerson.email(), skiPerson.firstName(), skiPerson.lastName());

                        group.skiSeasonPersons.add(seasonPerson);
                        day.skiSeasonPersons.add(seasonPerson);
                    }
                }
            }
        }

        return day;

     }


    /**
     * Season totals over the filter's window, with no resort filter. Activity type and hemisphere
     * are still matched against the filter.
     */
    public SLSkiSeasonData generateSeasonDataFromFilter(SLSkiSeasonFilter filter)
    {
        return generateSeasonDataFromFilterFromResortGuid(filter, "");
    }

    /**
     * Loads the groups in the window and keeps only those that pass four tests: the resort check,
     * lying strictly inside the filter dates, resolving to a known resort, and having a resort
     * whose activity type and hemisphere flag equal the filter's. Kept groups are summed into the
     * season. Completed objects and persons come from the lists preloaded on each SkiGroup rather
     * than new manager queries. numDays and numResorts come from collection sizes after the loop.
     */
    public SLSkiSeasonData generateSeasonDataFromFilterFromResortGuid(SLSkiSeasonFilter filter, String resortGuid)
    {
        SLSkiSeasonData season = new SLSkiSeasonData();

        List<SkiGroup> skiGroups = SLSkiSeasonMgr.getInstance().getAllGroupsFromDBWithFilters(filter.start, filter.end, resortGuid);

        // dictResorts counts groups per resort GUID, though only its size is read. daysSet holds
        // formatted resort-local dates, so it measures distinct days rather than groups.
        HashMap<String, Integer> dictResorts = new HashMap<String, Integer>();
        Set<String> daysSet = new HashSet<String>();

        SLResortListEntry realResort = null;

        boolean filterByResort = false;

        if (!(resortGuid != null && !resortGuid.isEmpty() && !(SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid))))
        {
            filterByResort = false;
        }
        else
        {
            filterByResort = true;
        }

        for (SkiGroup skiGroup : skiGroups)
        {
            // The query already used the filter's dates, but this test repeats them with exclusive
            // bounds. A group timestamped exactly at start or end is therefore dropped here.
            boolean inFilter = filter.dateInFilter(skiGroup.createdDate());
            if ((filterByResort && !skiGroup.guidResort().equalsIgnoreCase(resortGuid)) || (inFilter != true))
            {
                continue;
            }

            // The cache is replaced only on a GUID mismatch. When the lookup fails, realResort
            // stays null, the group is skipped below, and the next group triggers a fresh lookup.
            if (realResort == null || !realResort.guid.isEqual(skiGroup.guidResort()))
            {
                realResort = SLResortList.getInstance().getResortByGuid(skiGroup.guidResort());
            }


            if (realResort == null)
            {
                continue;
            }

            // A group is also dropped when its resort's activity type or hemisphere flag differs
            // from the filter's, so one season's totals never mix activity types.
            if (realResort.resortData.activityType != filter.activityType || realResort.resortData.southernHemisphereResort != filter.southernHemisphereSeason)
            {
                continue;
            }

            SLSkiSeasonGroup group = new SLSkiSeasonGroup();
            group.fillFrom(skiGroup);
            season.skiSeasonGroups.add(group);

            // Example: three groups at resort A and one at resort B give {A: 3, B: 1}, so
            // numResorts ends at 2.
            if (dictResorts.containsKey(skiGroup.guidResort()))
            {
                Integer prevNum = dictResorts.get(skiGroup.guidResort());
                dictResorts.put(skiGroup.guidResort(), prevNum + 1);
            }
            else
            {
                dictResorts.put(skiGroup.guidResort(), 1);
            }

            // Formatted in the group's resort timezone, so a group near midnight server time is
            // counted on its local date.
            String dateString = SLTimeUtil.serverStringToResortTimeDaysPretty(skiGroup.createdDate(), realResort.timezone);
            daysSet.add(dateString);

            season.durationHours += skiGroup.duration();
            season.linearDistanceMiles += skiGroup.linearDistance();
            season.verticalDistanceFeet += skiGroup.vertDistance();

            if (skiGroup.maxSpeed() > season.maxSpeedMPH)
            {
                season.maxSpeedMPH = (float) skiGroup.maxSpeed();
            }

            // A null preloaded list means no objects are counted for this group. Its duration,
            // distance, vertical and speed were already added above.
            if (skiGroup.completedObjectsList != null)
            {
                for (SkiCompleted skiCompleted : skiGroup.completedObjectsList)
                {
                    // Same type and difficulty rules as the day generators. Here difficulty 0 is
                    // not counted as beginner, unlike in the year-over-year totals.
                    if (skiCompleted.type() == 1)
                    {
                        season.numLifts++;
                    }
                    else if ((skiCompleted.type() == 2) || (skiCompleted.type() == 7) || (skiCompleted.type() == 8) || (skiCompleted.type() == 10))
                    {
                        season.numTrails++;
                        if (skiCompleted.difficulty() == 1)
                        {
                            season.numBeginner++;
                        }
                        else if (skiCompleted.difficulty() == 2)
                        {
                            season.numIntermediate++;
                        }
                        else if (skiCompleted.difficulty() == 3)
                        {
                            season.numAdvanced++;
                        }
                        else if (skiCompleted.difficulty() == 4)
                        {
                            season.numExpert++;
                        }
                        else if (skiCompleted.difficulty() == 5)
                        {
                            season.numTerrain++;
                        }
                    }

                    // Objects are resolved against the season's matched resort and kept inside
                    // their group. The ranking methods read them back through skiSeasonGroups.
                    SLSkiSeasonObject object = new SLSkiSeasonObject();
                    object.fillFrom(skiCompleted, realResort);

                    group.skiSeasonObjects.add(object);
                }
            }

            // A null preloaded person list leaves this group's person list empty.
            if (skiGroup.personList != null)
            {
                for (SkiPerson skiPerson : skiGroup.personList)
                {
                    SLUser user = SLDataMgr.getInstance().userLocal;

                    // Do not track yourself
                    if ((user.firstName.equalsIgnoreCase(skiPerson.firstName()) && user.lastName.equalsIgnoreCase(skiPerson.lastName())) ||
                            (user.email.equalsIgnoreCase(skiPerson.email())) ||
                            (user.guid.isEqual(skiPerson.guid())))
                    {
                        continue;
                    }

                    boolean addPerson = true;

                    // Duplicates are checked only against this group's list. The season result
                    // therefore holds per-group persons and no season-wide list: the same friend
                    // in two groups appears once in each group.
                    for (SLSkiSeasonPerson seasonPerson : group.skiSeasonPersons)
                    {
                        if ((skiPerson.firstName().equalsIgnoreCase(seasonPerson.firstName)) && (skiPerson.lastName().equalsIgnoreCase(seasonPerson.lastName)))
                        {
                            addPerson = false;
                            seasonPerson.numTimes++;
                            break;
                        }

                        if (skiPerson.email().equalsIgnoreCase(seasonPerson.email))
                        {
                            addPerson = false;
                            seasonPerson.numTimes++;
                            break;
                        }

                        if (skiPerson.guid().equalsIgnoreCase(seasonPerson.guid))
                        {
                            addPerson = false;
                            seasonPerson.numTimes++;
                            break;
                        }
                    }

                    if (addPerson)
                    {
                        SLSkiSeasonPerson seasonPerson = new SLSkiSeasonPerson();

                        seasonPerson.firstName = skiPerson.firstName();
                        seasonPerson.lastName = skiPerson.lastName();

                        seasonPerson.email = skiPerson.email();
                        seasonPerson.guid = skiPerson.guid();

                        seasonPerson.numTimes = 1;

                        // The image lookup uses the values just copied from the SkiPerson, which
                        // are the same values the day generators pass directly.
                        seasonPerson.image = SLContactImageMgr.getInstance().retrieveContactImage("", seasonPerson.email, seasonPerson.firstName ,seasonPerson.lastName );

                        group.skiSeasonPersons.add(seasonPerson);
                    }
                }
            }
        }

        // Set from the collection sizes after the loop. With no kept groups, both are 0.
        season.numDays = daysSet.size();
        season.numResorts = dictResorts.size();

        return season;
    }

    // Variant that passes a second resort GUID to the group query and does not apply the activity filters
    public SLSkiSeasonData generateSeasonDataFromFilterFromResortGuid(SLSkiSeasonFilter filter, String resortGuid, String secondResortGuid)
    {
        SLSkiSeasonData season = new SLSkiSeasonData();

        // The extra GUID is passed to the manager query as given. The loop below applies no resort
        // check, so every group the query returns inside the window is a candidate.
        List<SkiGroup> skiGroups = SLSkiSeasonMgr.getInstance().getAllGroupsFromDBWithFilters(filter.start, filter.end, resortGuid, secondResortGuid);

        HashMap<String, Integer> dictResorts = new HashMap<String, Integer>();
        Set<String> daysSet = new HashSet<String>();

        SLResortListEntry realResort = null;

        for (SkiGroup skiGroup : skiGroups)
        {
            boolean inFilter = filter.dateInFilter(skiGroup.createdDate());

            // Only the exclusive date test and the known-resort test filter groups in this
            // variant.
            if (inFilter != true)
            {
                continue;
            }

            if (realResort == null || !realResort.guid.isEqual(skiGroup.guidResort()))
            {
                realResort = SLResortList.getInstance().getResortByGuid(skiGroup.guidResort());
            }

            if (realResort == null)
            {
                continue;
            }

            // From here on, the totals, counts and per-group persons are built exactly as in the
            // two-argument variant.
            SLSkiSeasonGroup group = new SLSkiSeasonGroup();
            group.fillFrom(skiGroup);
            season.skiSeasonGroups.add(group);

            if (dictResorts.containsKey(skiGroup.guidResort()))
            {
                Integer prevNum = dictResorts.get(skiGroup.guidResort());
                dictResorts.put(skiGroup.guidResort(), prevNum + 1);
            }
            else
            {
                dictResorts.put(skiGroup.guidResort(), 1);
            }

            // Distinct days are still keyed by the formatted local date alone, so the same date at
            // the two resorts counts once in numDays.
            String dateString = SLTimeUtil.serverStringToResortTimeDaysPretty(skiGroup.createdDate(), realResort.timezone);
            daysSet.add(dateString);

            season.durationHours += skiGroup.duration();
            season.linearDistanceMiles += skiGroup.linearDistance();
            season.verticalDistanceFeet += skiGroup.vertDistance();

            if (skiGroup.maxSpeed() > season.maxSpeedMPH)
            {
                season.maxSpeedMPH = (float) skiGroup.maxSpeed();
            }

            if (skiGroup.completedObjectsList != null)
            {
                for (SkiCompleted skiCompleted : skiGroup.completedObjectsList)
                {
                    if (skiCompleted.type() == 1)
                    {
                        season.numLifts++;
                    }
                    else if ((skiCompleted.type() == 2) || (skiCompleted.type() == 7) || (skiCompleted.type() == 8) || (skiCompleted.type() == 10))
                    {
                        season.numTrails++;
                        if (skiCompleted.difficulty() == 1)
                        {
                            season.numBeginner++;
                        }
                        else if (skiCompleted.difficulty() == 2)
                        {
                            season.numIntermediate++;
                        }
                        else if (skiCompleted.difficulty() == 3)
                        {
                            season.numAdvanced++;
                        }
                        else if (skiCompleted.difficulty() == 4)
                        {
                            season.numExpert++;
                        }
                        else if (skiCompleted.difficulty() == 5)
                        {
                            season.numTerrain++;
                        }
                    }

                    SLSkiSeasonObject object = new SLSkiSeasonObject();
                    object.fillFrom(skiCompleted, realResort);

                    group.skiSeasonObjects.add(object);
                }
            }

            if (skiGroup.personList != null)
            {
                for (SkiPerson skiPerson : skiGroup.personList)
                {
                    SLUser user = SLDataMgr.getInstance().userLocal;

                    // Do not track yourself
                    if ((user.firstName.equalsIgnoreCase(skiPerson.firstName()) && user.lastName.equalsIgnoreCase(skiPerson.lastName())) ||
                            (user.email.equalsIgnoreCase(skiPerson.email())) ||
                            (user.guid.isEqual(skiPerson.guid())))
                    {
                        continue;
                    }

                    boolean addPerson = true;

                    // Duplicates are checked per group, as in the two-argument variant, so the
                    // result carries no season-wide person list.
                    for (SLSkiSeasonPerson seasonPerson : group.skiSeasonPersons)
                    {
                        if ((skiPerson.firstName().equalsIgnoreCase(seasonPerson.firstName)) && (skiPerson.lastName().equalsIgnoreCase(seasonPerson.lastName)))
                        {
                            addPerson = false;
                            seasonPerson.numTimes++;
                            break;
                        }

                        if (skiPerson.email().equalsIgnoreCase(seasonPerson.email))
                        {
                            addPerson = false;
                            seasonPerson.numTimes++;
                            break;
                        }

                        if (skiPerson.guid().equalsIgnoreCase(seasonPerson.guid))
                        {
                            addPerson = false;
                            seasonPerson.numTimes++;
                            break;
                        }
                    }

                    if (addPerson)
                    {
                        SLSkiSeasonPerson seasonPerson = new SLSkiSeasonPerson();

                        seasonPerson.firstName = skiPerson.firstName();
                        seasonPerson.lastName = skiPerson.lastName();

                        seasonPerson.email = skiPerson.email();
                        seasonPerson.guid = skiPerson.guid();

                        seasonPerson.numTimes = 1;

                        seasonPerson.image = SLContactImageMgr.getInstance().retrieveContactImage("", seasonPerson.email, seasonPerson.firstName , seasonPerson.lastName );

                        group.skiSeasonPersons.add(seasonPerson);
                    }
                }
            }
        }

        season.numDays = daysSet.size();
        season.numResorts = dictResorts.size();

        return season;
    }

    /**
     * Wraps today's day result as season data so the season views can show today. No resort filter
     * is applied.
     */
    public SLSkiSeasonData generateTodaySeasonData()
    {
        SLSkiSeasonData season = new SLSkiSeasonData();

        Date now = new Date();
        SLSkiSeasonDay day = generateDayData(now);

        // numDays and numResorts are 1 whenever any group matched, even if those groups come from
        // more than one resort, and 0 otherwise.
        if (day.skiSeasonGroups.size() == 0)
        {
            season.numDays = 0;
            season.numResorts = 0;
        }
        else
        {
            season.numDays = 1;
            season.numResorts = 1;
        }

        season.numLifts = day.numLifts;
        season.numTrails = day.numTrails;

        season.durationHours = day.durationHours;
        season.linearDistanceMiles = day.linearDistanceMiles;
        season.verticalDistanceFeet = day.verticalDistanceFeet;
        season.maxSpeedMPH = day.maxSpeedMPH;

        season.numBeginner = day.numBeginner;
        season.numIntermediate = day.numIntermediate;
        season.numAdvanced = day.numAdvanced;
        season.numExpert = day.numExpert;
        season.numTerrain = day.numTerrain;

        // The season shares the day's list object rather than a copy, so changes through either
        // reference show in both.
        season.skiSeasonGroups = day.skiSeasonGroups;

        return season;
    }

    /**
     * Same wrapping as generateTodaySeasonData, but today is judged in the given resort's timezone
     * and only that resort's groups count.
     */
    public SLSkiSeasonData generateTodaySeasonDataFromResortGuid(String resortGuid)
    {
        SLSkiSeasonData season = new SLSkiSeasonData();

        Date now = new Date();
        SLSkiSeasonDay day = generateDayDataFromResortGuid(now, resortGuid);

        // A matched day can only hold groups from one resort here when the GUID is a real resort,
        // so numResorts of 1 matches the data in that case.
        if (day.skiSeasonGroups.size() == 0)
        {
            season.numDays = 0;
            season.numResorts = 0;
        }
        else
        {
            season.numDays = 1;
            season.numResorts = 1;
        }

        season.numLifts = day.numLifts;
        season.numTrails = day.numTrails;

        season.durationHours = day.durationHours;
        season.linearDistanceMiles = day.linearDistanceMiles;
        season.verticalDistanceFeet = day.verticalDistanceFeet;
        season.maxSpeedMPH = day.maxSpeedMPH;

        season.numBeginner = day.numBeginner;
        season.numIntermediate = day.numIntermediate;
        season.numAdvanced = day.numAdvanced;
        season.numExpert = day.numExpert;
        season.numTerrain = day.numTerrain;

        season.skiSeasonGroups = day.skiSeasonGroups;

        return season;
    }



    /**
     * Display copy of one SkiGroup. fillFrom sets its scalar values, and the generators then add
     * its objects and persons.
     */
    public static class SLSkiSeasonGroup implements Serializable
    {
        public String guid;
        public String resortGuid;
        public Date created;

        public ArrayList<SLSkiSeasonPerson> skiSeasonPersons = new ArrayList<SLSkiSeasonPerson>();
        public ArrayList<SLSkiSeasonObject> skiSeasonObjects = new ArrayList<SLSkiSeasonObject>();

        public double vertDistance;
        public double durationHours;
        public double linearMiles;

        public double maxAltitude;
        public double maxSpeed;
        public double aveSpeed;

        /**
         * Copies scalar values and parses the created timestamp. The object and person lists stay
         * empty until the caller adds to them.
         */
        void fillFrom(SkiGroup skiGroup)
        {
            guid = skiGroup.guid();
            resortGuid = skiGroup.guidResort();

            created = SLTimeUtil.serverStringToDate(skiGroup.createdDate());

            vertDistance = skiGroup.vertDistance();
            durationHours = skiGroup.duration();
            linearMiles = skiGroup.linearDistance();

            maxAltitude = skiGroup.maxAltitude();
            maxSpeed = skiGroup.maxSpeed();
            aveSpeed = skiGroup.avgSpeed();

        }

        /**
         * Sums numTimes over every object whose GUID equals objectGuid, ignoring case, and returns
         * 0 when none match. Objects made by fillFrom carry numTimes 1, so for a freshly built
         * group this equals how many times that lift or trail was completed in it.
         */
        public int getCountOfObjectByGuid(String objectGuid)
        {
            int countOfObject = 0;

            for (SLSkiSeasonObject object : skiSeasonObjects)
            {
                if (object.guid.equalsIgnoreCase(objectGuid))
                {
                    countOfObject += object.numTimes;
                }
            }

            return countOfObject;
        }
    }

    /**
     * numTimes counts how often the person was seen across the groups merged into the list that
     * holds this entry.
     */
    public static class SLSkiSeasonPerson implements Serializable
    {
        public String firstName;
        public String lastName;
        public String email;
        public String guid;
        public int numTimes;
        public Bitmap image;
    }

    /**
     * One completed lift or trail. When built by the merge methods, it instead holds the summed
     * totals of every record sharing its GUID.
     */
    public static class SLSkiSeasonObject implements Serializable
    {
        public String guid;
        public String name;
        public String resortName;
        public String resortGuid;
        public int type;                        // Lift(1), Trail(2), etc...
        public int difficulty;       // Intermediate(2), Advanced(3), etc...
        /**
         * 1 when made from a single record, and summed when objects with the same GUID are merged.
         */
        public int numTimes;
        public double vertFeet;
        public double durationHours;
        public double linearMiles;
        public double maxSpeed;
        public Date created;

        void fillFrom(SkiCompleted skiCompleted, SLResortListEntry realResort)
        {
            // type and difficulty are copied as stored. The ranking methods treat type 1 as a lift
            // and types 2, 7, 8 and 10 as trails.
            type = skiCompleted.type();
            difficulty = skiCompleted.difficulty();

            // Fixed names for specific lift GUIDs
            // Resort Chair
            if (skiCompleted.guidObject().equalsIgnoreCase("e177b0ba-d3a1-4d04-8f84-752447aecda9"))
            {
                name = "Resort Chair";
            }
            else if (skiCompleted.guidObject().equalsIgnoreCase("a41a2d6e-1560-40dd-9617-8841e16927ae")) // wa she shu
            {
                name = "Wa She Shu";
            }
            else
            {
                // Any GUID other than the two listed keeps the record's own name.
                name = skiCompleted.name();
            }


            guid = skiCompleted.guidObject();
            // The resort name and GUID come from the resort passed in, which may be the fallback
            // first list entry rather than the record's own resort.
            resortName = realResort.name;
            resortGuid = realResort.guid.guid;
            created = SLTimeUtil.serverStringToDate(skiCompleted.createdDate());

            // Starting at 1 lets the merge methods sum numTimes to get completion counts.
            numTimes = 1;
            vertFeet = skiCompleted.vertDistance();
            durationHours = skiCompleted.duration();
            linearMiles = skiCompleted.linearDistance();

            maxSpeed = skiCompleted.maxSpeed();
        }
    }

    /**
     * created defaults to the moment of construction, and the resort fields default to empty
     * strings. The generators overwrite them only when a group matches.
     */
    public static class SLSkiSeasonDay implements Serializable
    {
        public Date created = new Date();
        public String resortName = "";
        public String resortGuid = "";

        public float durationHours;
        public float linearDistanceMiles;
        public float verticalDistanceFeet;
        public float maxSpeedMPH;

        public int numLifts;
        public int numTrails;

        public int numBeginner;
        public int numIntermediate;
        public int numAdvanced;
        public int numExpert;
        public int numTerrain;

        /**
         * Persons here are deduplicated across the whole day. Each group's own list holds only the
         * persons first added while that group was processed.
         */
        public ArrayList<SLSkiSeasonPerson> skiSeasonPersons = new ArrayList<SLSkiSeasonPerson>();
        public ArrayList<SLSkiSeasonGroup> skiSeasonGroups = new ArrayList<SLSkiSeasonGroup>();
    }

    /**
     * One season bucket for the year-over-year views, identified by seasonFilter. Unlike
     * SLSkiSeasonData, it keeps the day set and the resort counts themselves, so callers read
     * their sizes for day and resort totals.
     */
    static public class SLSkiYoYSeasonData
    {
        public SLSkiSeasonFilter seasonFilter;

        public double durationHours;
        public double linearDistanceMiles;
        public double verticalDistanceFeet;
        public double maxSpeedMPH;

        public int numAdvanced;
        public int numBeginner;
        public int numExpert;
        public int numIntermediate;
        public int numLifts;
        public int numTerrain;
        public int numTrails;

        public Set<String> daysSet = new HashSet<String>();
        public HashMap<String, Integer> resortsDict = new HashMap<String, Integer>();

        /**
         * daysSet records distinct day strings, while resortsDict counts calls per resort, not
         * distinct days. For example, two groups at resort R on the same day leave daysSet with
         * one entry and map R to 2.
         */
        void addDayAndResort(String day, String resortGuid)
        {
            daysSet.add(day);
            if (!resortsDict.containsKey(resortGuid))
            {
                resortsDict.put(resortGuid, 1);
            }
            else
            {
                int count = resortsDict.get(resortGuid);
                resortsDict.put(resortGuid, (count + 1));
            }
        }
    }

    /**
     * Season choices with activity type 0, the northern-hemisphere flag and no resort filter.
     */
    public ArrayList<SLSkiSeasonFilter> generateSeasonFilterList()
    {
        return generateSeasonFilterListWithFiltersFromResortGuid(0, false, "");
    }

    public ArrayList<SLSkiSeasonFilter>  generateSeasonFilterListFromResortGuid(String resortGuid)
    {
        return generateSeasonFilterListWithFiltersFromResortGuid(0, false, resortGuid);
    }

    public ArrayList<SLSkiSeasonFilter> generateSeasonFilterListWithActivityFromResortGuid(int activityType, String resortGuid)
    {
        return generateSeasonFilterListWithFiltersFromResortGuid(activityType, false, resortGuid);
    }

    public ArrayList<SLSkiSeasonFilter> generateSeasonFilterListWithFilters(int activityType, boolean southernHemisphereSeason)
    {
        return generateSeasonFilterListWithFiltersFromResortGuid(activityType, southernHemisphereSeason, "");
    }

    /**
     * Builds the list of season windows that contain at least one matching group. The current
     * season is always included, even with no data, and an all-seasons entry is added when at
     * least one other window exists. Groups are loaded without sub-entities, since only their
     * dates and resorts are read. The result is ordered by sortFilterList.
     */
    public ArrayList<SLSkiSeasonFilter> generateSeasonFilterListWithFiltersFromResortGuid(int activityType, boolean southernHemisphereSeason, String resortGuid)
    {
        ArrayList<SLSkiSeasonFilter> seasonFilterList = new ArrayList<SLSkiSeasonFilter>();

        List<SkiGroup> skiGroups = SLSkiSeasonMgr.getInstance().getAllGroupsFromDBWithoutSubEntitiesWithFilters(resortGuid);

        // The current season is added first so its window absorbs this season's groups, and no
        // second filter for the same window is created.
        SLSkiSeasonFilter currentSkiSeasonFilter = SLSkiSeasonFilter.currentSeasonInstanceWithFilters(activityType, southernHemisphereSeason);
        seasonFilterList.add(currentSkiSeasonFilter);

        boolean filterByResort = false;
        if (!(resortGuid != null && !resortGuid.isEmpty() && !(SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid))))
        {
            filterByResort = false;
        }
        else
        {
            filterByResort = true;
        }

        SLResortListEntry realResort = null;

        for (SkiGroup skiGroup : skiGroups)
        {
            if (realResort == null || !realResort.guid.isEqual(skiGroup.guidResort()))
            {
                realResort = SLResortList.getInstance().getResortByGuid(skiGroup.guidResort());
            }

            boolean dataMatchesFilters = false;
            if (realResort != null)
            {
                // Groups at unknown resorts, or at resorts with another activity type or
                // hemisphere flag, never create a window.
                if ((realResort.resortData.activityType == activityType) && (realResort.resortData.southernHemisphereResort == southernHemisphereSeason))
                {
                    dataMatchesFilters = true;
                }
            }

            if ((filterByResort && !skiGroup.guidResort().equalsIgnoreCase(resortGuid)) || !dataMatchesFilters)
            {
                continue;
            }


            String theDate = skiGroup.createdDate();

            boolean in_filter = false;

            // A new window is created only when no existing window contains the date. Each window
            // is derived from a group's own timestamp, so groups from one season share it. For
            // example, under the October-to-September rule, groups on 2021-01-05 and 2021-03-10
            // both fall in 2020-10-01 to 2021-09-30.
            for (SLSkiSeasonFilter filter : seasonFilterList)
            {
                if (filter.dateInFilter(theDate))
                {
                    in_filter = true;
                    break;
                }
            }

            if (!in_filter)
            {
                SLSkiSeasonFilter newSeasonFilter = SLSkiSeasonFilter.instanceFromTimeStampWithFilters(skiGroup.createdDate(), activityType, southernHemisphereSeason);
                seasonFilterList.add(newSeasonFilter);
            }

        }

        // With only the current season in the list there is nothing to combine, so no all-seasons
        // entry is added.
        if (seasonFilterList.size() > 1)
        {
            // Scans every window for the earliest start and the latest end. For example, windows
            // 2019-10-01 to 2020-09-30 and 2022-10-01 to 2023-09-30 give start "2019-10-01
            // 00:00:00" and end "2023-09-30 23:59:59". The label then reads the localized all
            // string followed by " (2019-2023)", and yearName is "2019-2023".
            String allSeasonsStart = seasonFilterList.get(0).start;
            String allSeasonsEnd = seasonFilterList.get(0).end;

            for (int i = 1; i < seasonFilterList.size(); i++)
            {
                if (allSeasonsStart.compareTo(seasonFilterList.get(i).start) > 0)
                {
                    allSeasonsStart = seasonFilterList.get(i).start;
                }

                if (allSeasonsEnd.compareTo(seasonFilterList.get(i).end) < 0)
                {
                    allSeasonsEnd = seasonFilterList.get(i).end;
                }
            }

            int startYear = SLSkiSeasonFilter.yearOf(allSeasonsStart);
            int endYear = SLSkiSeasonFilter.yearOf(allSeasonsEnd);

            String allName = SLAndroidPlatform.getApplication().getString(R.string.all);
            String allYears = allName + " (" + startYear + "-" + endYear + ")";

            String allSeasonYears = startYear + "-" + endYear;

            SLSkiSeasonFilter newSeasonFilter = new SLSkiSeasonFilter();

            newSeasonFilter.name = allYears;
            newSeasonFilter.yearName = allSeasonYears;
            newSeasonFilter.start = allSeasonsStart;
            newSeasonFilter.end = allSeasonsEnd;
            newSeasonFilter.activityType = activityType;
            newSeasonFilter.southernHemisphereSeason = southernHemisphereSeason;
            // This flag places the entry first after sorting. Its window is one continuous range,
            // so dates in gaps between seasons also fall inside it.
            newSeasonFilter.allSeasons = true;

            seasonFilterList.add(newSeasonFilter);
        }

        return SLSkiSeasonFilter.sortFilterList(seasonFilterList);
    }



    /**
     * Year-over-year totals with activity type 0, the northern-hemisphere flag and no resort
     * filter.
     */
    public ArrayList<SLSkiYoYSeasonData> generateYoYSeasonData()
    {
        return generateYoYSeasonDataWithFiltersFromResortGuid(0, false, "");
    }

    public ArrayList<SLSkiYoYSeasonData> generateYoYSeasonDataFromResortGuid(String resortGuid)
    {
        return generateYoYSeasonDataWithFiltersFromResortGuid(0, false, resortGuid);
    }

    public ArrayList<SLSkiYoYSeasonData> generateYoYSeasonDataWithFilters(int activityType, boolean southernHemisphereSeason)
    {
        return generateYoYSeasonDataWithFiltersFromResortGuid(activityType, southernHemisphereSeason, "");
    }

    /**
     * Sums every matching group into the season bucket whose window contains it, creating buckets
     * on demand. It returns one entry per season: the current season first, then the rest from
     * newest to oldest. The current season is always present, even with no data. Unlike the
     * vertical variant, it uses the query whose groups are then read for completedObjectsList.
     */
    public ArrayList<SLSkiYoYSeasonData> generateYoYSeasonDataWithFiltersFromResortGuid(int activityType, boolean southernHemisphereSeason, String resortGuid)
    {
        ArrayList<SLSkiYoYSeasonData> yoySeasonData = new ArrayList<SLSkiYoYSeasonData>();

        // Null start and end are passed for the date bounds. The bucketing in the loop assigns
        // each returned group to a season.
        List<SkiGroup> skiGroups = SLSkiSeasonMgr.getInstance().getAllGroupsFromDBWithFilters(null, null, resortGuid);

        SLSkiSeasonFilter currentSkiSeasonFilter = SLSkiSeasonFilter.currentSeasonInstanceWithFilters(activityType, southernHemisphereSeason);
        SLSkiYoYSeasonData currentYoYData = new SLSkiYoYSeasonData();
        currentYoYData.seasonFilter = currentSkiSeasonFilter;
        yoySeasonData.add(currentYoYData);

        boolean filterByResort = false;
        if (!(resortGuid != null && !resortGuid.isEmpty() && !(SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid))))
        {
            filterByResort = false;
        }
        else
        {
            filterByResort = true;
        }

        SLResortListEntry realResort = null;

        for (SkiGroup skiGroup : skiGroups)
        {
            if (realResort == null || !realResort.guid.isEqual(skiGroup.guidResort()))
            {
                realResort = SLResortList.getInstance().getResortByGuid(skiGroup.guidResort());
            }

            boolean dataMatchesFilters = false;
            if (realResort != null)
            {
                if ((realResort.resortData.activityType == activityType) && (realResort.resortData.southernHemisphereResort == southernHemisphereSeason))
                {
                    dataMatchesFilters = true;
                }
            }


            // Groups at unknown resorts fail dataMatchesFilters and are skipped, just as groups at
            // another resort are when filtering.
            if ((filterByResort && !resortGuid.equalsIgnoreCase(skiGroup.guidResort())) || !dataMatchesFilters)
            {
                continue;
            }

            SLSkiYoYSeasonData seasonData = null;

            // Linear search over the buckets; the first bucket whose window contains the group's
            // date wins.
            for (SLSkiYoYSeasonData data : yoySeasonData)
            {
                if (data.seasonFilter.dateInFilter(skiGroup.createdDate()))
                {
                    seasonData = data;
                    break;
                }
            }

            if (seasonData == null)
            {
                SLSkiSeasonFilter skiSeasonFilter = SLSkiSeasonFilter.instanceFromTimeStampWithFilters(skiGroup.createdDate(), activityType, southernHemisphereSeason);
                seasonData = new SLSkiYoYSeasonData();
                seasonData.seasonFilter = skiSeasonFilter;

                yoySeasonData.add(seasonData);
            }


            // realResort is non-null here because dataMatchesFilters required it. The day key is
            // the resort-local year-month-day date.
            String day = SLTimeUtil.serverStringToResortTimeYearMonthDay(skiGroup.createdDate(), realResort.timezone);
            seasonData.addDayAndResort(day, skiGroup.guidResort());

            // Totals are added before the object list is examined, so a group with no preloaded
            // objects still counts toward time, distance, vertical and speed.
            seasonData.durationHours += skiGroup.duration();
            seasonData.linearDistanceMiles += skiGroup.linearDistance();
            seasonData.verticalDistanceFeet += skiGroup.vertDistance();

            if (skiGroup.maxSpeed() > seasonData.maxSpeedMPH)
            {
                seasonData.maxSpeedMPH = skiGroup.maxSpeed();
            }

            // Null guard
            if (skiGroup.completedObjectsList == null) continue;

            // The null check above skips only the object counts. The group's duration, distance,
            // vertical, day and resort have already been recorded.
            for (SkiCompleted skiCompleted : skiGroup.completedObjectsList)
            {
                if (skiCompleted.type() == 1)
                {
                    seasonData.numLifts++;
                }
                else if ((skiCompleted.type() == 2) || (skiCompleted.type() == 7) || (skiCompleted.type() == 8) || (skiCompleted.type() == 10))
                {
                    seasonData.numTrails++;
                    if ((skiCompleted.difficulty() == 1) || (skiCompleted.difficulty() == 0))    // Difficulty 0 also counts as beginner
                    {
                        seasonData.numBeginner++;
                    }
                    else if (skiCompleted.difficulty() == 2)
                    {
                        seasonData.numIntermediate++;
                    }
                    else if (skiCompleted.difficulty() == 3)
                    {
                        seasonData.numAdvanced++;
                    }
                    else if (skiCompleted.difficulty() == 4)
                    {
                        seasonData.numExpert++;
                    }
                    else if (skiCompleted.difficulty() == 5)
                    {
                        seasonData.numTerrain++;
                    }
                }
            }
        }

        // No bucket built in this method has allSeasons set. In practice the current season comes
        // first and the rest follow by start descending.
        class YoyByRecency implements java.util.Comparator<SLSkiYoYSeasonData> {
            public int compareSeasons(SLSkiYoYSeasonData a, SLSkiYoYSeasonData b)
            {
                // Sending "all" ski seasons to the top of the list
                if (a.seasonFilter.allSeasons == true)
                {
                    return -1;
                }
                if (b.seasonFilter.allSeasons == true)
                {
                    return 1;
                }

                // Sending "current" ski seasons to the top of the list
                if (a.seasonFilter.currentSeason == true)
                {
                    return -1;
                }
                if (b.seasonFilter.currentSeason == true)
                {
                    return 1;
                }
                // Otherwise sorting descending
                return b.seasonFilter.start.compareTo(a.seasonFilter.start);
            }

            @Override
            public int compare(SLSkiYoYSeasonData a, SLSkiYoYSeasonData b) {
                return compareSeasons(a, b);
            }
        }
        // Sorts the list in place. The current-season entry added first ends up at index 0
        // whatever order the groups arrived in.
        yoySeasonData.sort(new YoyByRecency());

        return yoySeasonData;
    }




    /**
     * Vertical-only year-over-year totals with activity type 0, the northern-hemisphere flag and
     * no resort filter.
     */
    public ArrayList<SLSkiYoYSeasonData> generateYoYVerticalSeasonData()
    {
        return generateYoYVerticalSeasonDataWithFiltersFromResortGuid(0, false, "");
    }

    public ArrayList<SLSkiYoYSeasonData> generateYoYVerticalSeasonDataFromResortGuid(String resortGuid)
    {
        return generateYoYVerticalSeasonDataWithFiltersFromResortGuid(0, false, resortGuid);
    }

    public ArrayList<SLSkiYoYSeasonData> generateYoYVerticalSeasonDataWithFilters(int activityType, boolean southernHemisphereSeason)
    {
        return generateYoYVerticalSeasonDataWithFiltersFromResortGuid(activityType, southernHemisphereSeason, "");
    }

    /**
     * Uses the same bucketing as generateYoYSeasonDataWithFiltersFromResortGuid, but only
     * verticalDistanceFeet is summed. The other totals, daysSet and resortsDict stay empty. Groups
     * are loaded without sub-entities because nothing below reads them.
     */
    public ArrayList<SLSkiYoYSeasonData> generateYoYVerticalSeasonDataWithFiltersFromResortGuid(int activityType, boolean southernHemisphereSeason, String resortGuid)
    {
        ArrayList<SLSkiYoYSeasonData> yoySeasonData = new ArrayList<SLSkiYoYSeasonData>();

        List<SkiGroup> skiGroups = SLSkiSeasonMgr.getInstance().getAllGroupsFromDBWithoutSubEntitiesWithFilters(resortGuid);

        SLSkiSeasonFilter currentSkiSeasonFilter = SLSkiSeasonFilter.currentSeasonInstanceWithFilters(activityType, southernHemisphereSeason);
        SLSkiYoYSeasonData currentYoYData = new SLSkiYoYSeasonData();
        currentYoYData.seasonFilter = currentSkiSeasonFilter;
        yoySeasonData.add(currentYoYData);

        boolean filterByResort = false;
        if (!(resortGuid != null && !resortGuid.isEmpty() && !(SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid))))
        {
            filterByResort = false;
        }
        else
        {
            filterByResort = true;
        }

        SLResortListEntry realResort = null;

        for (SkiGroup skiGroup : skiGroups)
        {
            if (realResort == null || !realResort.guid.isEqual(skiGroup.guidResort()))
            {
                realResort = SLResortList.getInstance().getResortByGuid(skiGroup.guidResort());
            }

            boolean dataMatchesFilters = false;
            if (realResort != null)
            {
                if ((realResort.resortData.activityType == activityType) && (realResort.resortData.southernHemisphereResort == southernHemisphereSeason))
                {
                    dataMatchesFilters = true;
                }
            }


            if ((filterByResort && !resortGuid.equalsIgnoreCase(skiGroup.guidResort())) || !dataMatchesFilters)
            {
                continue;
            }

            SLSkiYoYSeasonData seasonData = null;

            for (SLSkiYoYSeasonData data : yoySeasonData)
            {
                if (data.seasonFilter.dateInFilter(skiGroup.createdDate()))
                {
                    seasonData = data;
                    break;
                }
            }

            if (seasonData == null)
            {
                SLSkiSeasonFilter skiSeasonFilter = SLSkiSeasonFilter.instanceFromTimeStampWithFilters(skiGroup.createdDate(), activityType, southernHemisphereSeason);
                seasonData = new SLSkiYoYSeasonData();
                seasonData.seasonFilter = skiSeasonFilter;

                yoySeasonData.add(seasonData);
            }

            // Example: groups of 8,000 and 6,500 feet in the same season give that bucket 14,500.
            seasonData.verticalDistanceFeet += skiGroup.vertDistance();
        }

        // Same ordering as in the full year-over-year method: current season first, then start
        // descending.
        class YoyByRecencyVertical implements java.util.Comparator<SLSkiYoYSeasonData> {
            public int compareSeasons(SLSkiYoYSeasonData a, SLSkiYoYSeasonData b)
            {
                // Sending "all" ski seasons to the top of the list
                if (a.seasonFilter.allSeasons == true)
                {
                    return -1;
                }
                if (b.seasonFilter.allSeasons == true)
                {
                    return 1;
                }

                // Sending "current" ski seasons to the top of the list
                if (a.seasonFilter.currentSeason == true)
                {
                    return -1;
                }
                if (b.seasonFilter.currentSeason == true)
                {
                    return 1;
                }
                // Otherwise sorting descending
                return b.seasonFilter.start.compareTo(a.seasonFilter.start);
            }

            @Override
            public int compare(SLSkiYoYSeasonData a, SLSkiYoYSeasonData b) {
                return compareSeasons(a, b);
            }
        }
        yoySeasonData.sort(new YoyByRecencyVertical());

        return yoySeasonData;
    }

    /**
     * Returns fresh copies of every trail object (types 2, 7, 8 and 10) across the season's
     * groups, one per record and not merged. The copies matter because maxSpeedArrayFromSeason
     * overwrites the first entry's maxSpeed; with copies, the season data keeps its recorded
     * values.
     */
    private ArrayList objectListFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonObject> objects = new ArrayList<SLSkiSeasonObject>();

        for (SLSkiSeasonGroup group : data.skiSeasonGroups)
        {
            for (SLSkiSeasonObject object : group.skiSeasonObjects)
            {
                // Lifts are skipped here, and the next test skips any type outside 2, 7, 8 and 10,
                // so only trails remain.
                if (object.type == 1)
                {
                    continue;
                }

                if ((object.type == 2) || (object.type == 7) || (object.type == 8) || (object.type == 10))
                {
                    SLSkiSeasonObject newSkiObject = new SLSkiSeasonObject();

                    newSkiObject.type = object.type;
                    newSkiObject.name = object.name;
                    newSkiObject.guid = object.guid;
                    newSkiObject.difficulty  = object.difficulty;
                    newSkiObject.resortName = object.resortName;
                    newSkiObject.resortGuid = object.resortGuid;
                    newSkiObject.numTimes = object.numTimes;
                    newSkiObject.maxSpeed = object.maxSpeed;
                    newSkiObject.vertFeet = object.vertFeet;
                    newSkiObject.linearMiles = object.linearMiles;
                    newSkiObject.durationHours = object.durationHours;
                    newSkiObject.created = object.created;

                    objects.add(newSkiObject);
                }
            }
        }

        return objects;
    }

    /**
     * A null day or null group list gives an empty list. The entries are the day's own objects,
     * not copies, so a caller that edits them edits the day.
     */
    private ArrayList objectListFromDay(SLSkiSeasonDay day)
    {
        ArrayList<SLSkiSeasonObject> objects = new ArrayList<SLSkiSeasonObject>();

        if ((day != null) && (day.skiSeasonGroups != null))
        {
            for (SLSkiSeasonGroup group : day.skiSeasonGroups)
            {
                for (SLSkiSeasonObject object : group.skiSeasonObjects)
                {
                    if (object.type == 1)
                    {
                        continue;
                    }

                    if ((object.type == 2) || (object.type == 7) || (object.type == 8) || (object.type == 10))
                    {
                        objects.add(object);
                    }
                }
            }
        }

        return objects;
    }

    /**
     * Merges the season's trail objects into one entry per GUID. Every entry is a new object, so
     * later changes to the map values leave the season's groups untouched.
     */
    private HashMap objectMapFromSeason(SLSkiSeasonData data)
    {
        HashMap<String, SLSkiSeasonObject> mapObjects = new HashMap<String, SLSkiSeasonObject>();

        for (SLSkiSeasonGroup group : data.skiSeasonGroups)
        {
            for (SLSkiSeasonObject object : group.skiSeasonObjects)
            {
                if (object.type == 1)
                {
                    continue;
                }

                if ((object.type != 2) && (object.type != 7) && (object.type != 8) && (object.type != 10))
                {
                    continue;
                }

                // Keyed by the exact GUID string. The first occurrence supplies name, difficulty,
                // resort and created, and later ones only add. For example, a trail run twice with
                // vertFeet 800 and 750 and speeds 30 and 34 becomes one entry with numTimes 2,
                // vertFeet 1550 and maxSpeed 34.
                SLSkiSeasonObject previousObject = mapObjects.get(object.guid);
                if (previousObject == null)
                {
                    previousObject = new SLSkiSeasonObject();

                    previousObject.type = object.type;
                    previousObject.name = object.name;
                    previousObject.guid = object.guid;
                    previousObject.difficulty  = object.difficulty;
                    previousObject.resortName = object.resortName;
                    previousObject.resortGuid = object.resortGuid;
                    // numTimes starts at 0 so the addition below also counts the first record. The
                    // sums and maxSpeed start at 0 from the fresh object.
                    previousObject.numTimes = 0;
                    previousObject.created = object.created;
                }

                previousObject.numTimes += object.numTimes;

                if (previousObject.maxSpeed < object.maxSpeed)
                {
                    previousObject.maxSpeed = object.maxSpeed;
                }

                previousObject.vertFeet += object.vertFeet;
                previousObject.linearMiles += object.linearMiles;
                previousObject.durationHours += object.durationHours;

                // The put is needed for a newly made entry. For an existing entry it stores the
                // same reference again.
                mapObjects.put(object.guid, previousObject);
            }
        }

        return mapObjects;
    }

    /**
     * Same merge as objectMapFromSeason, over one day's groups. A null day or null group list
     * gives an empty map.
     */
    private HashMap objectMapFromDay(SLSkiSeasonDay day)
    {
        HashMap<String, SLSkiSeasonObject> mapObjects = new HashMap<String, SLSkiSeasonObject>();

        if ((day != null) && (day.skiSeasonGroups != null))
        {
            for (SLSkiSeasonGroup group : day.skiSeasonGroups)
            {
                for (SLSkiSeasonObject object : group.skiSeasonObjects)
                {
                    if (object.type == 1)
                    {
                        continue;
                    }

                    if ((object.type != 2) && (object.type != 7) && (object.type != 8) && (object.type != 10))
                    {
                        continue;
                    }

                    SLSkiSeasonObject previousObject = mapObjects.get(object.guid);
                    if (previousObject == null)
                    {
                        previousObject = new SLSkiSeasonObject();

                        previousObject.type = object.type;
                        previousObject.name = object.name;
                        previousObject.guid = object.guid;
                        previousObject.difficulty  = object.difficulty;
                        previousObject.resortName = object.resortName;
                        previousObject.resortGuid = object.resortGuid;
                        previousObject.numTimes = 0;
                        previousObject.created = object.created;
                    }

                    previousObject.numTimes += object.numTimes;

                    if (previousObject.maxSpeed < object.maxSpeed)
                    {
                        // The value is narrowed to float before being stored back in the double
                        // field, so a day's merged maxSpeed can lose precision that the season
                        // merge keeps.
                        previousObject.maxSpeed = (float) object.maxSpeed;
                    }

                    previousObject.vertFeet += object.vertFeet;
                    previousObject.linearMiles += object.linearMiles;
                    previousObject.durationHours += object.durationHours;

                    mapObjects.put(object.guid, previousObject);
                }
            }
        }

        return mapObjects;
    }

    /**
     * Days built by daysFromSeason, newest created first. For a merged day, created is the time of
     * the first group filed under it.
     */
    public ArrayList<SLSkiSeasonDay> dayArrayFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonDay> dayArray = daysFromSeason(data);

        class DayByCreated implements java.util.Comparator<SLSkiSeasonDay> {
            public int compareDays(SLSkiSeasonDay a, SLSkiSeasonDay b)
            {
                return b.created.compareTo(a.created);
            }

            @Override
            public int compare(SLSkiSeasonDay a, SLSkiSeasonDay b) {
                return compareDays(a, b);
            }
        }
        Collections.sort(dayArray, new DayByCreated());

        return dayArray;
    }

    public ArrayList<SLSkiSeasonDay> dayMaxSpeedArrayFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonDay> dayArray = daysFromSeason(data);

        class DayByMaxSpeed implements java.util.Comparator<SLSkiSeasonDay> {
            public int compareDays(SLSkiSeasonDay a, SLSkiSeasonDay b)
            {
                // Speeds are compared after rounding to whole mph, so 45.4 and 44.6 both round to
                // 45 and tie. A tie is then broken by newest created first.
                if (Math.round(a.maxSpeedMPH) < Math.round(b.maxSpeedMPH))
                {
                    return 1;
                }

                if (Math.round(a.maxSpeedMPH) > Math.round(b.maxSpeedMPH))
                {
                    return -1;
                }

                return b.created.compareTo(a.created);
            }

            @Override
            public int compare(SLSkiSeasonDay a, SLSkiSeasonDay b) {
                return compareDays(a, b);
            }
        }
        Collections.sort(dayArray, new DayByMaxSpeed());

        // Days with a max speed at or under 0.99 mph are dropped after sorting, so the list can be
        // shorter than the number of days.
        ArrayList<SLSkiSeasonDay> shortDays = new ArrayList<SLSkiSeasonDay>(dayArray.size());
        for (SLSkiSeasonDay day : dayArray)
        {
            if (day.maxSpeedMPH > .99)
            {
                shortDays.add(day);
            }
        }

        return shortDays;
    }

    /**
     * Most lift rides first, with ties newest first. No day is dropped.
     */
    public ArrayList<SLSkiSeasonDay> dayLiftArrayFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonDay> dayArray = daysFromSeason(data);

        class DayByLifts implements java.util.Comparator<SLSkiSeasonDay> {
            public int compareDays(SLSkiSeasonDay a, SLSkiSeasonDay b)
            {
                if (a.numLifts < b.numLifts)
                {
                    return 1;
                }

                if (a.numLifts > b.numLifts)
                {
                    return -1;
                }

                return b.created.compareTo(a.created);
            }

            @Override
            public int compare(SLSkiSeasonDay a, SLSkiSeasonDay b) {
                return compareDays(a, b);
            }
        }
        Collections.sort(dayArray, new DayByLifts());

        return dayArray;
    }

    /**
     * Most trail runs first, with ties newest first. No day is dropped.
     */
    public ArrayList<SLSkiSeasonDay> dayTrailArrayFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonDay> dayArray = daysFromSeason(data);

        class DayByTrails implements java.util.Comparator<SLSkiSeasonDay> {
            public int compareDays(SLSkiSeasonDay a, SLSkiSeasonDay b)
            {
                if (a.numTrails < b.numTrails)
                {
                    return 1;
                }

                if (a.numTrails > b.numTrails)
                {
                    return -1;
                }

                return b.created.compareTo(a.created);
            }

            @Override
            public int compare(SLSkiSeasonDay a, SLSkiSeasonDay b) {
                return compareDays(a, b);
            }
        }
        Collections.sort(dayArray, new DayByTrails());

        return dayArray;
    }

    public ArrayList<SLSkiSeasonDay> dayDifficultyArrayFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonDay> dayArray = daysFromSeason(data);

        class DayByDifficulty implements java.util.Comparator<SLSkiSeasonDay> {
            /**
             * Ranks by expert count, then advanced, intermediate and beginner, each descending,
             * with ties newest first. Terrain is not compared. For example, a day with 3 expert
             * runs beats one with 2 expert and 10 advanced.
             */
            public int compareDays(SLSkiSeasonDay a, SLSkiSeasonDay b)
            {
                if (a.numExpert < b.numExpert)
                {
                    return 1;
                }
                if (a.numExpert > b.numExpert)
                {
                    return -1;
                }

                if (a.numAdvanced < b.numAdvanced)
                {
                    return 1;
                }
                if (a.numAdvanced > b.numAdvanced)
                {
                    return -1;
                }

                if (a.numIntermediate < b.numIntermediate)
                {
                    return 1;
                }
                if (a.numIntermediate > b.numIntermediate)
                {
                    return -1;
                }

                if (a.numBeginner < b.numBeginner)
                {
                    return 1;
                }
                if (a.numBeginner > b.numBeginner)
                {
                    return -1;
                }

                return b.created.compareTo(a.created);
            }

            @Override
            public int compare(SLSkiSeasonDay a, SLSkiSeasonDay b) {
                return compareDays(a, b);
            }
        }
        Collections.sort(dayArray, new DayByDifficulty());

        return dayArray;
    }

    public ArrayList<SLSkiSeasonDay> dayVerticalFeetArrayFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonDay> dayArray = daysFromSeason(data);

        class DayByVertical implements java.util.Comparator<SLSkiSeasonDay> {
            public int compareDays(SLSkiSeasonDay a, SLSkiSeasonDay b)
            {
                // Most vertical first, with ties newest first.
                if (a.verticalDistanceFeet < b.verticalDistanceFeet)
                {
                    return 1;
                }

                if (a.verticalDistanceFeet > b.verticalDistanceFeet)
                {
                    return -1;
                }

                return b.created.compareTo(a.created);
            }

            @Override
            public int compare(SLSkiSeasonDay a, SLSkiSeasonDay b) {
                return compareDays(a, b);
            }
        }
        Collections.sort(dayArray, new DayByVertical());

        // Days at or under 0.99 feet of vertical are dropped after sorting.
        ArrayList<SLSkiSeasonDay> shortDays = new ArrayList<SLSkiSeasonDay>(dayArray.size());
        for (SLSkiSeasonDay day : dayArray)
        {
            if (day.verticalDistanceFeet > .99)
            {
                shortDays.add(day);
            }
        }

        return shortDays;
    }

    public ArrayList<SLSkiSeasonDay> dayDurationArrayFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonDay> dayArray = daysFromSeason(data);

        class DayByDuration implements java.util.Comparator<SLSkiSeasonDay> {
            public int compareDays(SLSkiSeasonDay a, SLSkiSeasonDay b)
            {
                // Longest first, with ties newest first.
                if (a.durationHours < b.durationHours)
                {
                    return 1;
                }

                if (a.durationHours > b.durationHours)
                {
                    return -1;
                }

                return b.created.compareTo(a.created);
            }

            @Override
            public int compare(SLSkiSeasonDay a, SLSkiSeasonDay b) {
                return compareDays(a, b);
            }
        }
        Collections.sort(dayArray, new DayByDuration());

        // Days at or under 0.09 hours, about 5.4 minutes, are dropped after sorting.
        ArrayList<SLSkiSeasonDay> shortDays = new ArrayList<SLSkiSeasonDay>(dayArray.size());
        for (SLSkiSeasonDay day : dayArray)
        {
            if (day.durationHours > .09)
            {
                shortDays.add(day);
            }
        }

        return shortDays;
    }

    public ArrayList<SLSkiSeasonDay> dayDistanceArrayFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonDay> dayArray = daysFromSeason(data);

        class DayByDistance implements java.util.Comparator<SLSkiSeasonDay> {
            public int compareDays(SLSkiSeasonDay a, SLSkiSeasonDay b)
            {
                // Longest distance first, with ties newest first.
                if (a.linearDistanceMiles < b.linearDistanceMiles)
                {
                    return 1;
                }

                if (a.linearDistanceMiles > b.linearDistanceMiles)
                {
                    return -1;
                }

                return b.created.compareTo(a.created);
            }

            @Override
            public int compare(SLSkiSeasonDay a, SLSkiSeasonDay b) {
                return compareDays(a, b);
            }
        }
        Collections.sort(dayArray, new DayByDistance());

        // Days at or under 0.09 miles are dropped after sorting.
        ArrayList<SLSkiSeasonDay> shortDays = new ArrayList<SLSkiSeasonDay>(dayArray.size());
        for (SLSkiSeasonDay day : dayArray)
        {
            if (day.linearDistanceMiles > .09)
            {
                shortDays.add(day);
            }
        }

        return shortDays;
    }

    /**
     * Regroups a season's groups into days, either one per group or one per resort and local date
     * depending on mergeGroupsIntoOneDay. Totals are rebuilt from each group's stored values and
     * objects. The returned list is unsorted, so every public caller sorts it.
     */
    private ArrayList<SLSkiSeasonDay> daysFromSeason(SLSkiSeasonData data)
    {
        HashMap<String, SLSkiSeasonDay> dictDays = new HashMap<String, SLSkiSeasonDay>();

        SLResortListEntry realResort = null;

        for (SLSkiSeasonGroup group : data.skiSeasonGroups)
        {
            // The resort is looked up again only when the group's resort differs from the cached
            // one. An unknown resort falls back to the first list entry, so when merging, such
            // groups are filed under that entry's resort.
            if (realResort == null || !realResort.guid.isEqual(group.resortGuid))
            {
                realResort = SLResortList.getInstance().getResortByGuid(group.resortGuid);

                if (realResort == null)
                {
                    realResort = SLResortList.getInstance().getListOfResorts().get(0);
                }
            }


            // The date is rendered in the resort's timezone, so a group is filed under its local
            // calendar day.
            String theDate = SLTimeUtil.dateToResortTimeDaysPretty(group.created, realResort.timezone);

            SLSkiSeasonDay day = null;

            if (mergeGroupsIntoOneDay)
            {
                // The merge key is the local date string, a dash, and the text form of the resort
                // GUID object, so two resorts on the same date stay separate days. The first group
                // at a key sets created and the resort fields.
                theDate += "-" + realResort.guid;
                day = dictDays.get(theDate);

                if (day == null)
                {
                    day = new SLSkiSeasonDay();
                    day.created = group.created;
                    day.resortGuid = realResort.guid.guid;
                    day.resortName = realResort.name;
                }

                dictDays.put(theDate, day);
            }
            else
            {
                // Without merging, each group becomes its own day, keyed in the map by the group
                // GUID.
                day = new SLSkiSeasonDay();
                day.created = group.created;
                day.resortGuid = realResort.guid.guid;
                day.resortName = realResort.name;

                dictDays.put(group.guid, day);
            }

            day.skiSeasonGroups.add(group);

            day.durationHours += group.durationHours;
            day.linearDistanceMiles += group.linearMiles;
            day.verticalDistanceFeet += group.vertDistance;

            if (group.maxSpeed > day.maxSpeedMPH)
            {
                day.maxSpeedMPH = (float) group.maxSpeed;
            }

            // Counts add numTimes rather than 1, because group objects may carry more than one
            // completion. Objects made by fillFrom carry 1.
            for (SLSkiSeasonObject object : group.skiSeasonObjects)
            {
                if (object.type == 1)
                {
                    day.numLifts += object.numTimes;
                }
                else if ((object.type == 2) || (object.type == 7) || (object.type == 8) || (object.type == 10))
                {
                    day.numTrails += object.numTimes;
                    if (object.difficulty == 1)
                    {
                        day.numBeginner += object.numTimes;
                    }
                    else if (object.difficulty == 2)
                    {
                        day.numIntermediate += object.numTimes;
                    }
                    else if (object.difficulty == 3)
                    {
                        day.numAdvanced += object.numTimes;
                    }
                    else if (object.difficulty == 4)
                    {
                        day.numExpert += object.numTimes;
                    }
                    else if (object.difficulty == 5)
                    {
                        day.numTerrain += object.numTimes;
                    }
                }
            }

            for (SLSkiSeasonPerson seasonPerson : group.skiSeasonPersons)
            {
                SLUser user = SLDataMgr.getInstance().userLocal;

                // Unlike the generators, this local-user test checks only the name pair and email,
                // not the GUID.
                if ((user.firstName.equalsIgnoreCase(seasonPerson.firstName) && user.lastName.equalsIgnoreCase(seasonPerson.lastName)) || (user.email.equalsIgnoreCase(seasonPerson.email)))
                {
                    continue;
                }

                boolean addPerson = true;

                // Matches by name pair, else email, else GUID, and a match adds the person's
                // numTimes. For example, a friend with numTimes 1 in each of two merged groups
                // ends at 2.
                for (SLSkiSeasonPerson dayPerson : day.skiSeasonPersons)
                {
                    if (seasonPerson.firstName.equalsIgnoreCase(dayPerson.firstName) && seasonPerson.lastName.equalsIgnoreCase(dayPerson.lastName))
                    {
                        addPerson = false;
                        dayPerson.numTimes += seasonPerson.numTimes;
                        break;
                    }
                    else if (seasonPerson.email.equalsIgnoreCase(dayPerson.email))
                    {
                        addPerson = false;
                        dayPerson.numTimes += seasonPerson.numTimes;
                        break;
                    }
                    else if (seasonPerson.guid.equalsIgnoreCase(dayPerson.guid))
                    {
                        addPerson = false;
                        dayPerson.numTimes += seasonPerson.numTimes;
                        break;
                    }
                }

                if (addPerson)
                {
                    // New entries are copies, so increments on the day do not change the group's
                    // person objects. The Bitmap reference is shared.
                    SLSkiSeasonPerson newSeasonPerson = new SLSkiSeasonPerson();

                    newSeasonPerson.firstName = seasonPerson.firstName;
                    newSeasonPerson.lastName = seasonPerson.lastName;
                    newSeasonPerson.email = seasonPerson.email;
                    newSeasonPerson.guid = seasonPerson.guid;
                    newSeasonPerson.numTimes = seasonPerson.numTimes;
                    newSeasonPerson.image = seasonPerson.image;

                    day.skiSeasonPersons.add(newSeasonPerson);
                }
            }
        }

        // Values come out in HashMap order, which has nothing to do with dates, so the public
        // callers sort before returning.
        return new ArrayList<SLSkiSeasonDay>(dictDays.values());
    }

    /**
     * Every object of the day, of any type including lifts, oldest first. A null day or null group
     * list gives an empty list.
     */
    public ArrayList<SLSkiSeasonObject> listDayArrayFromDay(SLSkiSeasonDay day)
    {
        ArrayList<SLSkiSeasonObject> objectArray = new ArrayList<SLSkiSeasonObject>();

        if ((day != null) && (day.skiSeasonGroups != null))
        {
            // Add the objects
            for (SLSkiSeasonGroup group : day.skiSeasonGroups)
            {
                objectArray.addAll(group.skiSeasonObjects);
            }

            class ObjectByCreated implements java.util.Comparator<SLSkiSeasonObject> {
                /**
                 * Objects without a created date sort after dated ones. Dated ones compare by time
                 * ascending.
                 */
                public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
                {
                    if (a.created == null)
                    {
                        return 1;
                    }

                    if (b.created == null)
                    {
                        return -1;
                    }

                    return a.created.compareTo(b.created);
                }

                @Override
                public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                    return compareObjects(a, b);
                }
            }
            Collections.sort(objectArray, new ObjectByCreated());
        }

        return objectArray;
    }


    /**
     * One entry per trail GUID for the day. Sorted by run count descending, then difficulty
     * descending, then name.
     */
    public ArrayList<SLSkiSeasonObject> trailArrayFromDay(SLSkiSeasonDay day)
    {
        HashMap<String, SLSkiSeasonObject> objectDict = objectMapFromDay(day);
        ArrayList<SLSkiSeasonObject> objectArray = new ArrayList<SLSkiSeasonObject>(objectDict.values());

        class ObjectByTimesDay implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.numTimes < b.numTimes)
                {
                    return 1;
                }

                if (a.numTimes > b.numTimes)
                {
                    return -1;
                }

                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                // Ties in count and difficulty fall back to String.compareTo on the name, which is
                // case-sensitive and puts uppercase letters before lowercase.
                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByTimesDay());

        return objectArray;
    }

    /**
     * Season version of trailArrayFromDay, with the same order, built from objectMapFromSeason.
     */
    public ArrayList<SLSkiSeasonObject> trailArrayFromSeason(SLSkiSeasonData data)
    {
        HashMap<String, SLSkiSeasonObject> objectDict = objectMapFromSeason(data);
        ArrayList<SLSkiSeasonObject> objectArray = new ArrayList<SLSkiSeasonObject>(objectDict.values());

        class ObjectByTimesTrailSeason implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.numTimes < b.numTimes)
                {
                    return 1;
                }

                if (a.numTimes > b.numTimes)
                {
                    return -1;
                }

                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByTimesTrailSeason());

        return objectArray;
    }

    /**
     * Merges lift records (type 1) by GUID, summing numTimes only, so the speed and distance
     * fields stay 0 in the merged entries. A null day or null group list gives an empty list.
     */
    public ArrayList<SLSkiSeasonObject> liftArrayFromDay(SLSkiSeasonDay day)
    {
        if ((day == null) || (day.skiSeasonGroups == null))
        {
            return new ArrayList<SLSkiSeasonObject>();
        }

        HashMap<String, SLSkiSeasonObject> dictLifts = new HashMap<String, SLSkiSeasonObject>();

        for (SLSkiSeasonGroup skiGroup : day.skiSeasonGroups)
        {
            for (SLSkiSeasonObject object : skiGroup.skiSeasonObjects)
            {
                if (object.type != 1)
                {
                    continue;
                }

                SLSkiSeasonObject data = dictLifts.get(object.guid);
                if (data == null)
                {
                    data = new SLSkiSeasonObject();

                    data.type = object.type;
                    data.name = object.name;
                    data.guid = object.guid;
                    data.difficulty  = object.difficulty;
                    data.resortName = object.resortName;
                    data.resortGuid = object.resortGuid;
                    data.numTimes = 0;
                    data.created = object.created;
                }

                data.numTimes += object.numTimes;

                dictLifts.put(object.guid, data);
            }
        }

        ArrayList<SLSkiSeasonObject> liftDataArray = new ArrayList<SLSkiSeasonObject>(dictLifts.values());

        // Most rides first, with ties by name.
        class ObjectByTimes implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.numTimes < b.numTimes)
                {
                    return 1;
                }

                if (a.numTimes > b.numTimes)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(liftDataArray, new ObjectByTimes());

        return liftDataArray;
    }

    /**
     * Same lift merge as liftArrayFromDay, over the season's groups. There is no null check, so
     * data and its group list must be present.
     */
    public ArrayList<SLSkiSeasonObject> liftArrayFromSeason(SLSkiSeasonData data)
    {
        HashMap<String, SLSkiSeasonObject> dictLifts = new HashMap<String, SLSkiSeasonObject>();

        for (SLSkiSeasonGroup skiGroup : data.skiSeasonGroups)
        {
            for (SLSkiSeasonObject object : skiGroup.skiSeasonObjects)
            {
                if (object.type != 1)
                {
                    continue;
                }

                SLSkiSeasonObject seasonLift = dictLifts.get(object.guid);
                if (seasonLift == null)
                {
                    seasonLift = new SLSkiSeasonObject();

                    seasonLift.type = object.type;
                    seasonLift.name = object.name;
                    seasonLift.guid = object.guid;
                    seasonLift.difficulty  = object.difficulty;
                    seasonLift.resortName = object.resortName;
                    seasonLift.resortGuid = object.resortGuid;
                    seasonLift.numTimes = 0;
                    seasonLift.created = object.created;
                }

                seasonLift.numTimes += object.numTimes;

                dictLifts.put(object.guid, seasonLift);
            }
        }

        ArrayList<SLSkiSeasonObject> liftDataArray = new ArrayList<SLSkiSeasonObject>(dictLifts.values());

        class ObjectByTimesSeason implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.numTimes < b.numTimes)
                {
                    return 1;
                }

                if (a.numTimes > b.numTimes)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(liftDataArray, new ObjectByTimesSeason());

        return liftDataArray;
    }

    /**
     * Trail records copied one per run, not merged, ranked by linear miles descending, then
     * difficulty descending, then name. Runs at or under 0.09 miles are dropped.
     */
    public ArrayList<SLSkiSeasonObject> distanceArrayFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonObject> objectArray = objectListFromSeason(data);

        class ObjectByDistanceSeason implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.linearMiles < b.linearMiles)
                {
                    return 1;
                }

                if (a.linearMiles > b.linearMiles)
                {
                    return -1;
                }

                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByDistanceSeason());

        ArrayList<SLSkiSeasonObject> shortObjects = new ArrayList<SLSkiSeasonObject>(objectArray.size());
        for (SLSkiSeasonObject object : objectArray)
        {
            if (object.linearMiles > .09)
            {
                shortObjects.add(object);
            }
        }

        return shortObjects;
    }

    /**
     * Same per-run trail copies, ranked by vertical feet descending, then difficulty, then name.
     * Runs at or under 0.99 feet are dropped.
     */
    public ArrayList<SLSkiSeasonObject> verticalFeetArrayFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonObject> objectArray = objectListFromSeason(data);

        class ObjectByVerticalSeason implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.vertFeet < b.vertFeet)
                {
                    return 1;
                }

                if (a.vertFeet > b.vertFeet)
                {
                    return -1;
                }

                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByVerticalSeason());

        ArrayList<SLSkiSeasonObject> shortObjects = new ArrayList<SLSkiSeasonObject>(objectArray.size());
        for (SLSkiSeasonObject object : objectArray)
        {
            if (object.vertFeet > .99)
            {
                shortObjects.add(object);
            }
        }

        return shortObjects;
    }

    /**
     * Same per-run trail copies, ranked by duration descending, then difficulty, then name. Runs
     * at or under 0.09 hours are dropped.
     */
    public ArrayList<SLSkiSeasonObject> durationArrayFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonObject> objectArray = objectListFromSeason(data);

        class ObjectByDurationSeason implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.durationHours < b.durationHours)
                {
                    return 1;
                }

                if (a.durationHours > b.durationHours)
                {
                    return -1;
                }

                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByDurationSeason());

        ArrayList<SLSkiSeasonObject> shortObjects = new ArrayList<SLSkiSeasonObject>(objectArray.size());
        for (SLSkiSeasonObject object : objectArray)
        {
            if (object.durationHours > .09)
            {
                shortObjects.add(object);
            }
        }

        return shortObjects;
    }

    /**
     * Same per-run trail copies, ranked by maxSpeed descending, then difficulty, then name. Runs
     * at or under 0.99 are dropped, and then the first entry's speed is replaced by the season's
     * top group speed.
     */
    public ArrayList<SLSkiSeasonObject> maxSpeedArrayFromSeason(SLSkiSeasonData data)
    {
        ArrayList<SLSkiSeasonObject> objectArray = objectListFromSeason(data);

        class ObjectByMaxSpeedSeason implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.maxSpeed < b.maxSpeed)
                {
                    return 1;
                }

                if (a.maxSpeed > b.maxSpeed)
                {
                    return -1;
                }

                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByMaxSpeedSeason());

        ArrayList<SLSkiSeasonObject> shortObjects = new ArrayList<SLSkiSeasonObject>(objectArray.size());
        for (SLSkiSeasonObject object : objectArray)
        {
            if (object.maxSpeed > .99)
            {
                shortObjects.add(object);
            }
        }

        // Set the first one to the real max speed of the season groups
        if (shortObjects.size() > 0)
        {
            // Takes the highest maxSpeed over all season groups, including lift-only groups,
            // starting from 0. For example, if the top run shows 41.2 and one group recorded 43.5,
            // the first row shows 43.5. The entry is a copy, so the season keeps 41.2.
            float realMaxSpeed = 0.0f;

            for (SLSkiSeasonGroup group : data.skiSeasonGroups)
            {
                if (group.maxSpeed > realMaxSpeed)
                {
                    realMaxSpeed = (float) group.maxSpeed;
                }
            }

            SLSkiSeasonObject firstObject = shortObjects.get(0);
            firstObject.maxSpeed = realMaxSpeed;
        }

        return shortObjects;
    }

    /**
     * Field-by-field copy of every field of SLSkiSeasonObject. The created Date object is shared
     * rather than cloned.
     */
    private static SLSkiSeasonObject copyOfObject(SLSkiSeasonObject object)
    {
        SLSkiSeasonObject copy = new SLSkiSeasonObject();

        copy.type = object.type;
        copy.name = object.name;
        copy.guid = object.guid;
        copy.difficulty = object.difficulty;
        copy.resortName = object.resortName;
        copy.resortGuid = object.resortGuid;
        copy.numTimes = object.numTimes;
        copy.maxSpeed = object.maxSpeed;
        copy.vertFeet = object.vertFeet;
        copy.linearMiles = object.linearMiles;
        copy.durationHours = object.durationHours;
        copy.created = object.created;

        return copy;
    }

    /**
     * objectListFromDay returns the day's own objects, not copies, so the first entry is copied
     * before its maxSpeed is overwritten below.
     */
    public ArrayList<SLSkiSeasonObject> maxSpeedArrayFromDay(SLSkiSeasonDay day)
    {
        // These are the day's own trail objects in a new list. Sorting and filtering reorder only
        // that list, not the groups' lists.
        ArrayList<SLSkiSeasonObject> objectArray = objectListFromDay(day);

        class ObjectByMaxSpeedDay implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.maxSpeed < b.maxSpeed)
                {
                    return 1;
                }

                if (a.maxSpeed > b.maxSpeed)
                {
                    return -1;
                }

                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByMaxSpeedDay());

        ArrayList<SLSkiSeasonObject> shortObjects = new ArrayList<SLSkiSeasonObject>(objectArray.size());
        for (SLSkiSeasonObject object : objectArray)
        {
            if (object.maxSpeed > .99)
            {
                shortObjects.add(object);
            }
        }

        // Set the first one to the real max speed of the day
        if (shortObjects.size() > 0)
        {
            // Replacing the slot with a copy leaves the day's own object unchanged while the list
            // shows the day's max speed. For example, if the fastest run shows 38.1 and the day's
            // maxSpeedMPH is 40.2, the first row reads 40.2.
            SLSkiSeasonObject firstObject = copyOfObject(shortObjects.get(0));
            firstObject.maxSpeed = day.maxSpeedMPH;
            shortObjects.set(0, firstObject);
        }

        return shortObjects;
    }

    /**
     * One entry per trail GUID with the best speed of all its runs, ranked and filtered like
     * maxSpeedArrayFromSeason. The entries are fresh merged objects, so overwriting the first
     * one's speed does not touch the season data.
     */
    public ArrayList<SLSkiSeasonObject> maxSpeedSingleArrayFromSeason(SLSkiSeasonData data)
    {
        HashMap<String, SLSkiSeasonObject> objectDict = objectMapFromSeason(data);
        ArrayList<SLSkiSeasonObject> objectArray = new ArrayList<SLSkiSeasonObject>(objectDict.values());

        class ObjectByMaxSpeedSingleSeason implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.maxSpeed < b.maxSpeed)
                {
                    return 1;
                }

                if (a.maxSpeed > b.maxSpeed)
                {
                    return -1;
                }

                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByMaxSpeedSingleSeason());

        ArrayList<SLSkiSeasonObject> shortObjects = new ArrayList<SLSkiSeasonObject>(objectArray.size());
        for (SLSkiSeasonObject object : objectArray)
        {
            if (object.maxSpeed > .99)
            {
                shortObjects.add(object);
            }
        }

        // Set the first one to the real max speed of the season groups
        if (shortObjects.size() > 0)
        {
            // The season maximum comes from the group records, which can exceed every trail's own
            // recorded speed.
            float realMaxSpeed = 0.0f;

            for (SLSkiSeasonGroup group : data.skiSeasonGroups)
            {
                if (group.maxSpeed > realMaxSpeed)
                {
                    realMaxSpeed = (float) group.maxSpeed;
                }
            }

            SLSkiSeasonObject firstObject = shortObjects.get(0);
            firstObject.maxSpeed = realMaxSpeed;
        }

        return shortObjects;
    }

    /**
     * Day version of maxSpeedSingleArrayFromSeason. The merged entries are new objects, so setting
     * the first one to the day's maxSpeedMPH leaves the day's objects unchanged.
     */
    public ArrayList<SLSkiSeasonObject> maxSpeedSingleArrayFromDay(SLSkiSeasonDay ski_day)
    {
        HashMap<String, SLSkiSeasonObject> objectDict = objectMapFromDay(ski_day);
        ArrayList<SLSkiSeasonObject> objectArray = new ArrayList<SLSkiSeasonObject>(objectDict.values());

        class ObjectByMaxSpeedSingleDay implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.maxSpeed < b.maxSpeed)
                {
                    return 1;
                }

                if (a.maxSpeed > b.maxSpeed)
                {
                    return -1;
                }

                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByMaxSpeedSingleDay());

        ArrayList<SLSkiSeasonObject> shortObjects = new ArrayList<SLSkiSeasonObject>(objectArray.size());
        for (SLSkiSeasonObject object : objectArray)
        {
            if (object.maxSpeed > .99)
            {
                shortObjects.add(object);
            }
        }

        // Set the first one to the real max speed of the day
        if (shortObjects.size() > 0)
        {
            SLSkiSeasonObject firstObject = shortObjects.get(0);
            firstObject.maxSpeed = ski_day.maxSpeedMPH;
        }

        return shortObjects;
    }

    /**
     * One entry per trail GUID, hardest difficulty first, then most runs, then name. No entry is
     * dropped, so trails with any difficulty value appear.
     */
    public ArrayList<SLSkiSeasonObject> difficultyArrayFromSeason(SLSkiSeasonData data)
    {
        HashMap<String, SLSkiSeasonObject> objectDict = objectMapFromSeason(data);
        ArrayList<SLSkiSeasonObject> objectArray = new ArrayList<SLSkiSeasonObject>(objectDict.values());

        class ObjectByDifficultySeason implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                if (a.numTimes < b.numTimes)
                {
                    return 1;
                }

                if (a.numTimes > b.numTimes)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByDifficultySeason());

        return objectArray;
    }

    /**
     * Day version of difficultyArrayFromSeason, built from objectMapFromDay with the same order
     * and no filtering.
     */
    public ArrayList<SLSkiSeasonObject> difficultyArrayFromDay(SLSkiSeasonDay day)
    {
        HashMap<String, SLSkiSeasonObject> objectDict = objectMapFromDay(day);
        ArrayList<SLSkiSeasonObject> objectArray = new ArrayList<SLSkiSeasonObject>(objectDict.values());

        class ObjectByDifficulty implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }
                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                if (a.numTimes < b.numTimes)
                {
                    return 1;
                }
                if (a.numTimes > b.numTimes)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByDifficulty());

        return objectArray;
    }

    /**
     * Uses the day's own trail objects, one per run and not merged, ranked by linear miles
     * descending, then difficulty, then name. Runs at or under 0.09 miles are dropped.
     */
    public ArrayList<SLSkiSeasonObject> distanceArrayFromDay(SLSkiSeasonDay day)
    {
        ArrayList<SLSkiSeasonObject> objectArray = objectListFromDay(day);

        class ObjectByDistanceDay implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.linearMiles < b.linearMiles)
                {
                    return 1;
                }

                if (a.linearMiles > b.linearMiles)
                {
                    return -1;
                }

                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByDistanceDay());

        ArrayList<SLSkiSeasonObject> shortObjects = new ArrayList<SLSkiSeasonObject>(objectArray.size());
        for (SLSkiSeasonObject object : objectArray)
        {
            if (object.linearMiles > .09)
            {
                shortObjects.add(object);
            }
        }

        return shortObjects;
    }

    /**
     * Same unmerged day trails, ranked by duration descending, then difficulty, then name. Runs at
     * or under 0.09 hours are dropped.
     */
    public ArrayList<SLSkiSeasonObject> durationArrayFromDay(SLSkiSeasonDay day)
    {
        ArrayList<SLSkiSeasonObject> objectArray = objectListFromDay(day);

        class ObjectByDurationDay implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.durationHours < b.durationHours)
                {
                    return 1;
                }

                if (a.durationHours > b.durationHours)
                {
                    return -1;
                }

                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByDurationDay());

        ArrayList<SLSkiSeasonObject> shortObjects = new ArrayList<SLSkiSeasonObject>(objectArray.size());
        for (SLSkiSeasonObject object : objectArray)
        {
            if (object.durationHours > .09)
            {
                shortObjects.add(object);
            }
        }

        return shortObjects;
    }

    /**
     * Same unmerged day trails, ranked by vertical feet descending, then difficulty, then name.
     * Runs at or under 0.99 feet are dropped.
     */
    public ArrayList<SLSkiSeasonObject> verticalFeetArrayFromDay(SLSkiSeasonDay day)
    {
        ArrayList<SLSkiSeasonObject> objectArray = objectListFromDay(day);

        class ObjectByVerticalDay implements java.util.Comparator<SLSkiSeasonObject> {
            public int compareObjects(SLSkiSeasonObject a, SLSkiSeasonObject b)
            {
                if (a.vertFeet < b.vertFeet)
                {
                    return 1;
                }

                if (a.vertFeet > b.vertFeet)
                {
                    return -1;
                }

                if (a.difficulty < b.difficulty)
                {
                    return 1;
                }

                if (a.difficulty > b.difficulty)
                {
                    return -1;
                }

                return a.name.compareTo(b.name);
            }

            @Override
            public int compare(SLSkiSeasonObject a, SLSkiSeasonObject b) {
                return compareObjects(a, b);
            }
        }
        Collections.sort(objectArray, new ObjectByVerticalDay());

        ArrayList<SLSkiSeasonObject> shortObjects = new ArrayList<SLSkiSeasonObject>(objectArray.size());
        for (SLSkiSeasonObject object : objectArray)
        {
            if (object.vertFeet > .99)
            {
                shortObjects.add(object);
            }
        }

        return shortObjects;
    }

}
