/*
 * Keeps eight running tallies: day, week, month and season, each over all resorts and for the
 * current resort. initializeStats sets the resort, then walks the stored groups of the current
 * season. It adds each group, with its completed objects, to the periods whose window contains the
 * group's creation date. Later, addStats and addCompletedObject add live increments to all eight
 * at once, as happening today at the current resort. Days and resorts are counted as distinct
 * values, durations and distances are summed, and top speed is a maximum.
 */
package com.dranoren.slandroidplatform.datamgr;

import com.dranoren.slandroidplatform.modelForDB.SkiCompleted;
import com.dranoren.slandroidplatform.modelForDB.SkiGroup;
import com.dranoren.slandroidplatform.skiinfo.SLDataInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Running stats of the current day, week, month and season, over all resorts and for one resort.
 * initializeStats reads the stored groups; tracking then adds to every period with addStats and
 * addCompletedObject.
 */
public class SLSkiSeasonStatsCurrent
{
    /**
     * Totals of one period.
     */
    public static class SLSkiSeasonStatsTimePeriod
    {
        public int numDays = 0;
        public int numResorts = 0;
        public int numLifts = 0;
        public int numTrails = 0;
        public int numBeginner = 0;
        public int numIntermediate = 0;
        public int numAdvanced = 0;
        public int numExpert = 0;
        public double durationHours = 0.0;
        public double linearDistanceMiles = 0.0;
        public double verticalDistanceFeet = 0.0;
        public double maxSpeedMPH = 0.0;

        /**
         * Distinct day keys and lower-cased resort guids; the counts are the sizes of these sets,
         * so the same day or resort added twice counts once.
         */
        private final Set<String> days = new HashSet<>();
        private final Set<String> resorts = new HashSet<>();

        private void addDay(String day, String resortGuid)
        {
            days.add(day);
            // Lower-casing makes guids that differ only in letter case count as one resort.
            resorts.add(resortGuid.toLowerCase());
            numDays = days.size();
            numResorts = resorts.size();
        }

        // Types 2, 7, 8 and 10 count as trails, as in SLSkiSeasonMgr.getRunsInSkiGroup
        private void addObject(int type, int difficulty)
        {
            // Type 1 adds a lift and nothing else.
            if (type == 1)
            {
                numLifts++;
                return;
            }
            // Other types are ignored. A trail whose difficulty is outside 1 to 4 still counts in
            // numTrails, so numTrails can exceed the sum of the four level counts.
            if (type != 2 && type != 7 && type != 8 && type != 10)
                return;
            numTrails++;
            if (difficulty == 1)
                numBeginner++;
            else if (difficulty == 2)
                numIntermediate++;
            else if (difficulty == 3)
                numAdvanced++;
            else if (difficulty == 4)
                numExpert++;
        }

        private void addTotals(double hours, double miles, double feet)
        {
            durationHours += hours;
            linearDistanceMiles += miles;
            verticalDistanceFeet += feet;
        }
    }

    public String resortGuid = "";

    public SLSkiSeasonStatsTimePeriod dayStatsAll = new SLSkiSeasonStatsTimePeriod();
    public SLSkiSeasonStatsTimePeriod weekStatsAll = new SLSkiSeasonStatsTimePeriod();
    public SLSkiSeasonStatsTimePeriod monthStatsAll = new SLSkiSeasonStatsTimePeriod();
    public SLSkiSeasonStatsTimePeriod seasonStatsAll = new SLSkiSeasonStatsTimePeriod();
    public SLSkiSeasonStatsTimePeriod dayStatsResort = new SLSkiSeasonStatsTimePeriod();
    public SLSkiSeasonStatsTimePeriod weekStatsResort = new SLSkiSeasonStatsTimePeriod();
    public SLSkiSeasonStatsTimePeriod monthStatsResort = new SLSkiSeasonStatsTimePeriod();
    public SLSkiSeasonStatsTimePeriod seasonStatsResort = new SLSkiSeasonStatsTimePeriod();

    /**
     * Returns a fresh array of the same eight objects on each call, so loops over it update the
     * fields in place.
     */
    private SLSkiSeasonStatsTimePeriod[] allPeriods()
    {
        return new SLSkiSeasonStatsTimePeriod[]{dayStatsAll, weekStatsAll, monthStatsAll, seasonStatsAll,
                dayStatsResort, weekStatsResort, monthStatsResort, seasonStatsResort};
    }

    /**
     * Fills every period from the groups stored in this season.
     */
    public void initializeStats(String inResortGuid)
    {
        resortGuid = inResortGuid;
        SLSkiSeasonDisplay.SLSkiSeasonFilter season = SLSkiSeasonDisplay.SLSkiSeasonFilter.currentSeasonInstance();
        for (SkiGroup group : SLSkiSeasonMgr.getInstance().getAllGroupsFromDB())
        {
            String created = group.createdDate();
            // Groups with no date or outside the current season add to no period.
            if (created == null || !season.dateInFilter(created))
                continue;
            boolean atResort = group.guidResort() != null && group.guidResort().equalsIgnoreCase(resortGuid);
            // One row per period, null when the date falls outside that period; within a row, the
            // resort slot is null for groups at other resorts. For example, a group from earlier
            // this month at another resort adds only to seasonStatsAll and monthStatsAll.
            SLSkiSeasonStatsTimePeriod[][] periods = {
                    {seasonStatsAll, atResort ? seasonStatsResort : null},
                    SLTimeUtil.dateInCurrentMonth(created) ? new SLSkiSeasonStatsTimePeriod[]{monthStatsAll, atResort ? monthStatsResort : null} : null,
                    SLTimeUtil.dateInCurrentWeek(created) ? new SLSkiSeasonStatsTimePeriod[]{weekStatsAll, atResort ? weekStatsResort : null} : null,
                    SLTimeUtil.dateInCurrentDay(created) ? new SLSkiSeasonStatsTimePeriod[]{dayStatsAll, atResort ? dayStatsResort : null} : null};
            for (SLSkiSeasonStatsTimePeriod[] pair : periods)
            {
                if (pair == null)
                    continue;
                for (SLSkiSeasonStatsTimePeriod period : pair)
                {
                    if (period == null)
                        continue;
                    // The first ten characters of the date form the day key, the same length
                    // addStats takes from the server time, so a stored group and live tracking on
                    // the same day share a key. A null resort guid is replaced so that addDay's
                    // toLowerCase gets a non-null value.
                    period.addDay(created.substring(0, Math.min(10, created.length())), group.guidResort() == null ? "" : group.guidResort());
                    period.addTotals(group.duration(), group.linearDistance(), group.vertDistance());
                    // Top speed keeps the higher value instead of summing.
                    period.maxSpeedMPH = Math.max(period.maxSpeedMPH, group.maxSpeed());
                    // A group's completed objects are counted once in each period the group falls
                    // in.
                    for (SkiCompleted completed : SLSkiSeasonMgr.getInstance().getCompletedInSkiGroup(group))
                        period.addObject(completed.type(), completed.difficulty());
                }
            }
        }
    }

    /**
     * Adds one tracking increment to every period; today at this resort counts as a day.
     */
    public void addStats(double durationHours, double linearMiles, double verticalFeet, double maxSpeedMPH)
    {
        String today = SLTimeUtil.currentTimeAsServer().substring(0, 10);
        for (SLSkiSeasonStatsTimePeriod period : allPeriods())
        {
            // Today is assumed to be at resortGuid, so the resort periods grow together with the
            // all-resort periods.
            period.addDay(today, resortGuid);
            period.addTotals(durationHours, linearMiles, verticalFeet);
            period.maxSpeedMPH = Math.max(period.maxSpeedMPH, maxSpeedMPH);
        }
    }

    public void addCompletedObject(SLDataInfo info)
    {
        for (SLSkiSeasonStatsTimePeriod period : allPeriods())
            period.addObject(info.dataType, info.dataDifficulty);
    }
}
