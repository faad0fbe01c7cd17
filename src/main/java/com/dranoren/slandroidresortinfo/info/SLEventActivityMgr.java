/*
 * Holds the app's events and its activities. Activities are split into a winter list and a summer
 * list by their season field, and events are filtered to those no more than two days past their
 * end. setActivityList and setEventList replace the stored lists, and the getters then search or
 * filter them. The season-based getters map season 2 to the summer list and every other value to
 * winter. A single lazily created instance holds these lists, so each setter's result is what all
 * later reads see.
 */
package com.dranoren.slandroidresortinfo.info;

import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SLEventActivityMgr {
    private static SLEventActivityMgr smpInstance = null;
    private List<SLEventObj> mpEventArray = new ArrayList<>();
    /**
     * Holds activities with season 0 or 1; season 0 ones are also in the summer list.
     */
    private List<SLActivityObj> mpWinterActivityArray = new ArrayList<>();
    private List<SLActivityObj> mpSummerActivityArray = new ArrayList<>();

    private SLEventActivityMgr() {
    }

    public static SLEventActivityMgr getInstance() {
        if (smpInstance == null) {
            smpInstance = new SLEventActivityMgr();
        }

        return smpInstance;
    }

    /**
     * Searches winter first, so an activity in both lists is returned from the winter list.
     * Returns null when no GUID matches.
     */
    public SLActivityObj getActivityByGuid(String guid) {
        for (int i = 0; i < mpWinterActivityArray.size(); i++) {
            SLActivityObj activity = mpWinterActivityArray.get(i);
            if (activity.GUID.equalsIgnoreCase(guid)) {
                return activity;
            }
        }

        for (int i = 0; i < mpSummerActivityArray.size(); i++) {
            SLActivityObj activity = mpSummerActivityArray.get(i);
            if (activity.GUID.equalsIgnoreCase(guid)) {
                return activity;
            }
        }

        return null;
    }

    /**
     * Starts from a copy of the winter list and adds the summer entries whose GUID is not already
     * there, so a season-0 activity, which is in both lists, appears once. For example, winter [A,
     * B] and summer [B, C] give [A, B, C].
     */
    public List<SLActivityObj> getAllActivities() {
        List<SLActivityObj> activityList = new ArrayList<>(mpWinterActivityArray);
        for (int i = 0; i < mpSummerActivityArray.size(); i++) {
            SLActivityObj summerActivityObj = mpSummerActivityArray.get(i);
            boolean isDuplicate = false;
            for (int j = 0; j < mpWinterActivityArray.size(); j++) {
                SLActivityObj winterActivityObj = mpWinterActivityArray.get(j);
                if (summerActivityObj.GUID.equalsIgnoreCase(winterActivityObj.GUID)) {
                    isDuplicate = true;
                }
            }
            if (!isDuplicate) {
                activityList.add(summerActivityObj);
            }
        }
        return activityList;
    }

    /**
     * There is no duplicate check here. A season-0 activity of the resort is in both lists, so it
     * is added twice, once from each.
     */
    public List<SLActivityObj> getAllActivitiesByResort(String resortGUID) {
        ArrayList<SLActivityObj> ret = new ArrayList<>();
        for (int i = 0; i < mpWinterActivityArray.size(); i++) {
            SLActivityObj activity = mpWinterActivityArray.get(i);
            if (activity.resortGUID.equalsIgnoreCase(resortGUID)) {
                ret.add(activity);
            }
        }

        for (int i = 0; i < mpSummerActivityArray.size(); i++) {
            SLActivityObj activity = mpSummerActivityArray.get(i);
            if (activity.resortGUID.equalsIgnoreCase(resortGUID)) {
                ret.add(activity);
            }
        }

        return ret;
    }


    /**
     * Returns the stored list itself rather than a copy; any season other than 2 selects winter.
     */
    public List<SLActivityObj> getAllActivitiesBySeason(int season) {
        // 2 = summer
        if (season == 2) {
            return mpSummerActivityArray;
        }
        else return mpWinterActivityArray;
    }

    public List<SLEventObj> getAllEvents() {
        return mpEventArray;
    }

    public List<SLActivityObj> getCurrentActivitiesBySeason() {
        // The season comes from SLAndroidResortInfo at call time, so the returned list follows
        // whatever season it reports.
        int season = SLAndroidResortInfo.getInstance().getSeason();
        if (season == 2) {
            return mpSummerActivityArray;
        }
        else {
            return mpWinterActivityArray;
        }
    }

    public List<SLActivityObj> getCurrentActivitiesBySeasonByResort(String resortGUID) {
        List<SLActivityObj> activities = getCurrentActivitiesBySeason();
        ArrayList<SLActivityObj> ret = new ArrayList<>();
        for (int i = 0; i < activities.size(); i++) {
            SLActivityObj activity = activities.get(i);
            if (activity.resortGUID.equalsIgnoreCase(resortGUID)) {
                ret.add(activity);
            }
        }

        return ret;
    }
    /**
     * Searches only the events kept by setEventList's end-date check and returns null when nothing
     * matches.
     */
    public SLEventObj getEventByGuid(String guid) {
        for (int i = 0; i < mpEventArray.size(); i++) {
            SLEventObj ret = mpEventArray.get(i);
            if (ret.GUID.equalsIgnoreCase(guid)) {
                return ret;
            }
        }

        return null;
    }

    /**
     * Both lists are rebuilt from scratch, so activities from an earlier call are dropped. An
     * activity whose season is not 0, 1 or 2 goes into neither list.
     */
    public void setActivityList(List<SLActivityObj> activityList) {
        mpWinterActivityArray = new ArrayList<>();
        mpSummerActivityArray = new ArrayList<>();
        for (SLActivityObj activityObj: activityList) {
            // season 0 belongs to both winter and summer
            if (activityObj.season == 0 || activityObj.season == 1) {
                mpWinterActivityArray.add(activityObj);
            }
            if (activityObj.season == 0 || activityObj.season == 2) {
                mpSummerActivityArray.add(activityObj);
            }
        }

        // sort the array
        mpWinterActivityArray.sort(new Comparator<SLActivityObj>() {
            @Override
            public int compare(SLActivityObj arg0, SLActivityObj arg1) {
                int ret;
                // Sorts by ascending displayOrder, with ties broken by case-insensitive title; the
                // summer comparator below uses the same rule.
                if (arg0.displayOrder == arg1.displayOrder) {
                    ret = arg0.title.compareToIgnoreCase(arg1.title);
                }
                else {
                    ret = arg0.displayOrder - arg1.displayOrder;
                }
                return ret;
            }
        });
        mpSummerActivityArray.sort(new Comparator<SLActivityObj>() {
            @Override
            public int compare(SLActivityObj arg0, SLActivityObj arg1) {
                int ret;
                if (arg0.displayOrder == arg1.displayOrder) {
                    ret = arg0.title.compareToIgnoreCase(arg1.title);
                }
                else {
                    ret = arg0.displayOrder - arg1.displayOrder;
                }
                return ret;
            }
        });
    }

    /**
     * Replaces the stored events with those passed in that survive the end-date check below, then
     * sorts them with SLEventObj.COMPARATOR_START_TIME.
     */
    public void setEventList(List<SLEventObj> eventList) {
        mpEventArray = new ArrayList<>();
        for (SLEventObj eventObj: eventList) {
            // check if event (endDate + 2 days) has already passed
            final Date endTime = SLTimeUtil.serverStringToDate(eventObj.endDate);
            final Date currentTime = new Date();

            // Seconds elapsed since the end date, negative while the event has not yet ended.
            // Integer division truncates, so a partial second doesn't count.
            final long timeToEventEnd = (currentTime.getTime() - endTime.getTime()) / 1000;
            final int GRACE_PERIOD = 60 * 60 * 24 * 2; // 2 days
            // The grace period is 172800 seconds. An event that ended one day ago (86400) is kept,
            // and one that ended three days ago (259200) is dropped. The check runs only here, so
            // a kept event stays in the list until setEventList is called again.
            if (timeToEventEnd < GRACE_PERIOD) {
                mpEventArray.add(eventObj);
            }
        }

        // sort the array
        mpEventArray.sort(SLEventObj.COMPARATOR_START_TIME);
    }

}
