/*
 * Keeps the app's medal definitions in one shared, lazily created instance, builds and refreshes
 * them from achievement records, and answers display queries over them. processJson creates or
 * updates one medal per guid. loadMedals and saveMedals move each medal's progress in and out of a
 * JSON object keyed by that guid, and checkMedalCompletion asks each unfinished medal to test
 * itself against the current season's stats. Every query walks the same list, filtering by
 * completion, a season filter and a resort guid, and some queries also filter by active level.
 * Plain variants also accept medals with no resort or with the out-of-resort guid, while NoAppWide
 * variants accept only medals tied to exactly the given resort.
 */
package com.dranoren.slandroidresortinfo.info;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLGuid;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay.SLSkiSeasonFilter;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonStatsCurrent;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the one instance through getInstance, because the constructor is private.
 */
public class SLMedalMgr {

    /**
     * The shared medal list: processJson appends to it, deleteAllMedals swaps in a new empty list,
     * and every query walks it in insertion order, which decides ties between medals of equal
     * type.
     */
    private ArrayList<SLMedalObj> mpMedalArray;
    /**
     * Null until the first getInstance call, then reused for the life of the process.
     */
    private static SLMedalMgr spSingleton = null;
    /**
     * Handed to each medal's checkIfComplete call; false until shouldSuppressNotifications sets
     * it.
     */
    private boolean mShouldSuppressNotifications = false;

    private SLMedalMgr() {
        mpMedalArray = new ArrayList<>();
    }

    /**
     * Builds the instance on the first call, so the medal list is empty until processJson has run.
     */
    public static SLMedalMgr getInstance() {
        if(spSingleton == null) {
            spSingleton = new SLMedalMgr();
        }

        return spSingleton;
    }

    /**
     * Only medals not yet completed are checked, so a medal that checkIfComplete marks completed
     * is skipped on every later call; outside dev mode, only active-2 medals are checked.
     */
    public void checkMedalCompletion(SLSkiSeasonStatsCurrent currentSkiSeason) {
        for(SLMedalObj tmpMedal : mpMedalArray) {
            // active 2 is live; in dev mode active 1 medals are checked as well
            if(SLAndroidResortInfo.getInstance().devMode) {
                if((tmpMedal.active == 2
                        || tmpMedal.active == 1)
                        && !tmpMedal.completed) {
                    tmpMedal.checkIfComplete(currentSkiSeason, mShouldSuppressNotifications);
                }
            }
            else {
                if(tmpMedal.active == 2 && !tmpMedal.completed) {
                    tmpMedal.checkIfComplete(currentSkiSeason, mShouldSuppressNotifications);
                }
            }
        }
    }

    /**
     * Marks the first medal whose guid matches, ignoring case, as completed at completedDate and
     * returns true; returns false and changes nothing when no guid matches.
     */
    public boolean completeMedalByPatch(String medalGuid, Date completedDate) {
        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(tmpMedal.guid.equalsIgnoreCase(medalGuid)) {
                tmpMedal.completeByPatch(completedDate);
                return true;
            }
        }
        return false;
    }

    /**
     * Passes a null resort guid, which lets completed medals from every resort through.
     */
    public SLMedalObj completedMedal(int medalCategory, SLSkiSeasonFilter skiSeasonFilter) {
        return completedMedalFromResortGuid(medalCategory, skiSeasonFilter,null);
    }
    /**
     * Returns the highest medalType among completed medals of the category that pass both the
     * season filter and the resort test. The resort test passes a medal with an empty or
     * out-of-resort guid, and passes every medal when resortGuid is null or empty. For example,
     * with bronze (1) and gold (3) both completed but gold outside the filter's dates, bronze is
     * returned. Returns null when no medal qualifies.
     */
    public SLMedalObj completedMedalFromResortGuid(int medalCategory, SLSkiSeasonFilter skiSeasonFilter, String resortGuid) { //returns the max completed medal from a category
        SLMedalObj retMedal = null;

        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(tmpMedal.medalCategory == medalCategory && tmpMedal.completed) {
                // A medal that fails either test leaves retMedal null, so a later medal in the
                // list can still become the first pick.
                if(retMedal == null) {
                    if(skiSeasonFilter.dateInFilter(tmpMedal.completedTimestamp)
                            && (resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid.equalsIgnoreCase(tmpMedal.resortGuid))) {
                        retMedal = tmpMedal;
                    }
                }
                else if(retMedal.medalType < tmpMedal.medalType) {
                    if(skiSeasonFilter.dateInFilter(tmpMedal.completedTimestamp)
                            && (resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid.equalsIgnoreCase(tmpMedal.resortGuid))) {
                        retMedal = tmpMedal;
                    }
                }
            }
        }

        return retMedal;
    }
    /**
     * Same selection with the strict resort test: resortGuid must be non-empty and equal the
     * medal's guid ignoring case, and medals with an empty or out-of-resort guid are excluded. A
     * null or empty resortGuid makes the negated group false, so equalsIgnoreCase is never reached
     * and the method returns null.
     */
    public SLMedalObj completedMedalFromResortGuidNoAppWide(int medalCategory, SLSkiSeasonFilter skiSeasonFilter, String resortGuid) { //returns the max completed medal from a category
        SLMedalObj retMedal = null;

        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(tmpMedal.medalCategory == medalCategory && tmpMedal.completed) {
                if(retMedal == null) {
                    if(skiSeasonFilter.dateInFilter(tmpMedal.completedTimestamp)
                            && !(resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid))
                            && resortGuid.equalsIgnoreCase(tmpMedal.resortGuid)) {
                        retMedal = tmpMedal;
                    }
                }
                else if(retMedal.medalType < tmpMedal.medalType) {
                    if(skiSeasonFilter.dateInFilter(tmpMedal.completedTimestamp)
                            && !(resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid))
                            && resortGuid.equalsIgnoreCase(tmpMedal.resortGuid)) {
                        retMedal = tmpMedal;
                    }
                }
            }
        }

        return retMedal;
    }

    /**
     * True as soon as any completed medal of any category falls inside the filter, across all
     * resorts.
     */
    public boolean completedMedalInTimePeriod(SLSkiSeasonFilter skiSeasonFilter) {
        return completedMedalInTimePeriodFromResortGuid(skiSeasonFilter,null);
    }
    /**
     * Returns on the first completed medal whose timestamp passes the filter and whose resort is
     * the given one or app-wide; category and active level are not looked at.
     */
    public boolean completedMedalInTimePeriodFromResortGuid(SLSkiSeasonFilter skiSeasonFilter, String resortGuid) {
        for(SLAchievementMedalBaseObj tmpMedal : mpMedalArray) {
            if(tmpMedal.completed && skiSeasonFilter.dateInFilter(tmpMedal.completedTimestamp)
                    && (resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid.equalsIgnoreCase(tmpMedal.resortGuid))) {
                return true;
            }
        }
        return false;
    }
    /**
     * Strict-resort form: app-wide medals never count, and a null or empty resortGuid always
     * yields false.
     */
    public boolean completedMedalInTimePeriodFromResortGuidNoAppWide(SLSkiSeasonFilter skiSeasonFilter, String resortGuid) {
        for(SLAchievementMedalBaseObj tmpMedal : mpMedalArray) {
            if(tmpMedal.completed && skiSeasonFilter.dateInFilter(tmpMedal.completedTimestamp)
                    && !(resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid))
                    && resortGuid.equalsIgnoreCase(tmpMedal.resortGuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resort-agnostic form of currentMedalFromResortGuid.
     */
    public SLMedalObj currentMedal(int medalCategory, SLSkiSeasonFilter skiSeasonFilter) {
        return currentMedalFromResortGuid(medalCategory,skiSeasonFilter,null);
    }
    /**
     * Picks the unfinished active medal of the category with the lowest medalType. For example,
     * with bronze completed and silver (2) and gold (3) open, silver is returned. A filter with
     * neither allSeasons nor currentSeason set yields null at once. Beyond those two flags the
     * filter is not used, so open medals get no date test.
     */
    public SLMedalObj currentMedalFromResortGuid(int medalCategory, SLSkiSeasonFilter skiSeasonFilter, String resortGuid) { // returns the medal to show for progress
        if(!skiSeasonFilter.allSeasons && !skiSeasonFilter.currentSeason) {
            return null;
        }

        SLMedalObj retMedal = null;
        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(tmpMedal.medalCategory == medalCategory && !tmpMedal.completed) {

                // Level 2 always counts as active; level 1 counts only in dev mode.
                boolean active = false;
                if(SLAndroidResortInfo.getInstance().devMode) {
                    if(tmpMedal.active == 1 || tmpMedal.active == 2) {
                        active = true;
                    }
                }
                else {
                    if(tmpMedal.active == 2) {
                        active = true;
                    }
                }

                if(resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid.equalsIgnoreCase(tmpMedal.resortGuid)) {
                    // The strict less-than keeps the earlier medal in list order when two share a
                    // type.
                    if(active && (retMedal == null || retMedal.medalType > tmpMedal.medalType)) {
                        retMedal = tmpMedal;
                    }
                }
            }
        }

        return retMedal;
    }
    /**
     * Same lowest-tier selection with the strict resort test; a null or empty resortGuid yields
     * null.
     */
    public SLMedalObj currentMedalFromResortGuidNoAppWide(int medalCategory, SLSkiSeasonFilter skiSeasonFilter, String resortGuid) { // returns the medal to show for progress
        if(!skiSeasonFilter.allSeasons && !skiSeasonFilter.currentSeason) {
            return null;
        }

        SLMedalObj retMedal = null;
        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(tmpMedal.medalCategory == medalCategory && !tmpMedal.completed) {

                boolean active = false;
                if(SLAndroidResortInfo.getInstance().devMode) {
                    if(tmpMedal.active == 1 || tmpMedal.active == 2) {
                        active = true;
                    }
                }
                else {
                    if(tmpMedal.active == 2) {
                        active = true;
                    }
                }

                if(!(resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid)) && resortGuid.equalsIgnoreCase(tmpMedal.resortGuid)) {
                    if(active && (retMedal == null || retMedal.medalType > tmpMedal.medalType)) {
                        retMedal = tmpMedal;
                    }
                }
            }
        }

        return retMedal;
    }

    /**
     * Replaces the list rather than clearing it, so a list obtained earlier from getMedalArray
     * keeps its old contents.
     */
    public void deleteAllMedals() {
        mpMedalArray = new ArrayList<>();
    }

    /**
     * Passes a null resort guid, so medals of every resort are included.
     */
    public ArrayList<SLMedalObj> getCompletedMedals(SLSkiSeasonFilter skiSeasonFilter) {
        return getCompletedMedalsFromResortGuid(skiSeasonFilter,null);
    }
    /**
     * Collects, in list order, each completed medal inside the filter whose resort is the given
     * one or app-wide; no category or active check is made.
     */
    public ArrayList<SLMedalObj> getCompletedMedalsFromResortGuid(SLSkiSeasonFilter skiSeasonFilter, String resortGuid) {
        ArrayList<SLMedalObj> retArray = new ArrayList<>();
        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(tmpMedal.completed && skiSeasonFilter.dateInFilter(tmpMedal.completedTimestamp)
                    && (resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid.equalsIgnoreCase(tmpMedal.resortGuid))) {
                retArray.add(tmpMedal);
            }
        }
        return retArray;
    }
    /**
     * Strict-resort form; a null or empty resortGuid gives an empty list.
     */
    public ArrayList<SLMedalObj> getCompletedMedalsFromResortGuidNoAppWide(SLSkiSeasonFilter skiSeasonFilter, String resortGuid) {
        ArrayList<SLMedalObj> retArray = new ArrayList<>();
        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(tmpMedal.completed && skiSeasonFilter.dateInFilter(tmpMedal.completedTimestamp)
                    && !(resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid))
                    && resortGuid.equalsIgnoreCase(tmpMedal.resortGuid)) {
                retArray.add(tmpMedal);
            }
        }
        return retArray;
    }

    /**
     * Returns the live list, not a copy, so callers that add or remove entries change the
     * manager's own state.
     */
    public ArrayList<SLMedalObj> getMedalArray() {
        return mpMedalArray;
    }

    /**
     * Returns the first case-insensitive guid match or null; each stored medal needs a non-null
     * guid, because equalsIgnoreCase is called on it.
     */
    public SLMedalObj getMedalByGuid(String guid) {
        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(tmpMedal.guid.equalsIgnoreCase(guid)) {
                return tmpMedal;
            }
        }
        return null;
    }

    public ArrayList<SLMedalObj> getOpenMedals(SLSkiSeasonFilter skiSeasonFilter) {
        return getOpenMedalsFromResortGuid(skiSeasonFilter,null);
    }
    /**
     * Lists unfinished active medals for the resort, drops the medal that
     * currentMedalFromResortGuid reports as in progress in each category, and sorts the rest by
     * category, then type. For example, with bronze, silver and gold all open in category 3,
     * bronze is the in-progress medal and is removed, leaving silver then gold. A filter with
     * neither allSeasons nor currentSeason set gives an empty list.
     */
    public ArrayList<SLMedalObj> getOpenMedalsFromResortGuid(SLSkiSeasonFilter skiSeasonFilter, String resortGuid) {
        ArrayList<SLMedalObj> retArray = new ArrayList<>();

        if(!skiSeasonFilter.allSeasons && !skiSeasonFilter.currentSeason) {
            return retArray;
        }

        for(SLMedalObj tmpMedal : mpMedalArray) {
            // Dev mode admits active levels 1 and 2, otherwise only 2; both branches use the
            // inclusive resort test.
            if(!tmpMedal.completed) {
                if(SLAndroidResortInfo.getInstance().devMode) {
                    if(tmpMedal.active == 1 || tmpMedal.active == 2) {
                        if(resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid.equalsIgnoreCase(tmpMedal.resortGuid)) {
                            retArray.add(tmpMedal);
                        }
                    }
                }
                else {
                    if(tmpMedal.active == 2 && (resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid.equalsIgnoreCase(tmpMedal.resortGuid))) {
                        retArray.add(tmpMedal);
                    }
                }
            }
        }

        // Remove medals in progress.
        SLMedalObj inProgressMedal = currentMedalFromResortGuid(1,skiSeasonFilter,resortGuid);
        // Categories 1 through 9 are each queried with the same filter and resort, and
        // ArrayList.remove drops the first element equal to the returned medal; a medal in any
        // category outside 1 to 9 is never removed here.
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuid(2,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuid(3,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuid(4,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuid(5,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuid(6,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuid(7,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuid(8,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuid(9,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }


        // Sorts by category ascending, then by type within a category, so bronze comes before
        // silver and gold.
        retArray.sort(new Comparator<SLMedalObj>() {
            @Override
            public int compare(SLMedalObj medal1, SLMedalObj medal2)
            {
                if(medal1.medalCategory != medal2.medalCategory) {
                    return (medal1.medalCategory < medal2.medalCategory) ? -1 : 1;
                }
                return (medal1.medalType < medal2.medalType) ? -1 : 1;
            }
        });

        return retArray;
    }
    /**
     * Strict-resort form; collection and in-progress removal both use the strict test, so they
     * agree on which medal is current. A null or empty resortGuid gives an empty list.
     */
    public ArrayList<SLMedalObj> getOpenMedalsFromResortGuidNoAppWide(SLSkiSeasonFilter skiSeasonFilter, String resortGuid) {
        ArrayList<SLMedalObj> retArray = new ArrayList<>();

        if(!skiSeasonFilter.allSeasons && !skiSeasonFilter.currentSeason) {
            return retArray;
        }

        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(!tmpMedal.completed) {
                if(SLAndroidResortInfo.getInstance().devMode) {
                    if(tmpMedal.active == 1 || tmpMedal.active == 2) {
                        if(!(resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid)) && resortGuid.equalsIgnoreCase(tmpMedal.resortGuid)) {
                            retArray.add(tmpMedal);
                        }
                    }
                }
                else {
                    if(tmpMedal.active == 2
                            && !(resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid))
                            && resortGuid.equalsIgnoreCase(tmpMedal.resortGuid)) {
                        retArray.add(tmpMedal);
                    }
                }
            }
        }

        // Remove medals in progress.
        SLMedalObj inProgressMedal = currentMedalFromResortGuidNoAppWide(1,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuidNoAppWide(2,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuidNoAppWide(3,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuidNoAppWide(4,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuidNoAppWide(5,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuidNoAppWide(6,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuidNoAppWide(7,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuidNoAppWide(8,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }
        inProgressMedal = currentMedalFromResortGuidNoAppWide(9,skiSeasonFilter,resortGuid);
        if(inProgressMedal != null) {
            retArray.remove(inProgressMedal);
        }


        retArray.sort(new Comparator<SLMedalObj>() {
            @Override
            public int compare(SLMedalObj medal1, SLMedalObj medal2)
            {
                if(medal1.medalCategory != medal2.medalCategory) {
                    return (medal1.medalCategory < medal2.medalCategory) ? -1 : 1;
                }
                return (medal1.medalType < medal2.medalType) ? -1 : 1;
            }
        });

        return retArray;
    }

    /**
     * Resort-agnostic form of the real-world award list.
     */
    public ArrayList<SLMedalObj> getRealWorldAwardArrayToShow() {
        return getRealWorldAwardArrayToShowFromResortGuid(null);
    }
    /**
     * Gathers medals that carry a real-world award and are either completed or, in dev mode, in
     * any state, whose resort is the given one or app-wide; active level and season are not
     * checked.
     */
    public ArrayList<SLMedalObj> getRealWorldAwardArrayToShowFromResortGuid(String resortGuid) {
        ArrayList<SLMedalObj> retArray = new ArrayList<>();
        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(tmpMedal.hasRealWorldAward() && (tmpMedal.completed || SLAndroidResortInfo.getInstance().devMode)
                    && (resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid.equalsIgnoreCase(tmpMedal.resortGuid))) {
                retArray.add(tmpMedal);
            }
        }
        return retArray;
    }
    /**
     * Strict-resort form; a null or empty resortGuid gives an empty list.
     */
    public ArrayList<SLMedalObj> getRealWorldAwardArrayToShowFromResortGuidNoAppWide(String resortGuid) {
        ArrayList<SLMedalObj> retArray = new ArrayList<>();
        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(tmpMedal.hasRealWorldAward() && (tmpMedal.completed || SLAndroidResortInfo.getInstance().devMode)
                    && !(resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid))
                    && resortGuid.equalsIgnoreCase(tmpMedal.resortGuid)) {
                retArray.add(tmpMedal);
            }
        }
        return retArray;
    }

    /**
     * Restores each listed medal's state from the entry keyed by its guid, with an exact key
     * lookup unlike the case-insensitive guid matching elsewhere. Entries for guids not in the
     * list are ignored, so processJson must create the medals before this call. A medal with no
     * entry keeps its current state.
     */
    public void loadMedals(JSONObject rootObject) {
        for(SLMedalObj tmpMedal : mpMedalArray) {
            JSONObject medalObj = rootObject.optJSONObject(tmpMedal.guid);
            if(medalObj != null) {
                tmpMedal.loadState(medalObj);
            }
        }
    }

    /**
     * Counts completed medals across all resorts.
     */
    public int numOfCompletedMedals(SLSkiSeasonFilter skiSeasonFilter) {
        return numOfCompletedMedalsFromResortGuid(skiSeasonFilter,null);
    }
    /**
     * Uses the same tests as getCompletedMedalsFromResortGuid, so the count equals that list's
     * size.
     */
    public int numOfCompletedMedalsFromResortGuid(SLSkiSeasonFilter skiSeasonFilter, String resortGuid) {
        int total = 0;

        for(SLAchievementMedalBaseObj tmpMedal : mpMedalArray) {
            if(tmpMedal.completed && skiSeasonFilter.dateInFilter(tmpMedal.completedTimestamp)
                    && (resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid.equalsIgnoreCase(tmpMedal.resortGuid))) {
                total++;
            }
        }

        return total;
    }
    /**
     * Strict-resort count; zero for a null or empty resortGuid.
     */
    public int numOfCompletedMedalsFromResortGuidNoAppWide(SLSkiSeasonFilter skiSeasonFilter, String resortGuid) {
        int total = 0;

        for(SLAchievementMedalBaseObj tmpMedal : mpMedalArray) {
            if(tmpMedal.completed && skiSeasonFilter.dateInFilter(tmpMedal.completedTimestamp)
                    && !(resortGuid == null || resortGuid.length() == 0 || tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid))
                    && resortGuid.equalsIgnoreCase(tmpMedal.resortGuid)) {
                total++;
            }
        }

        return total;
    }

    /**
     * Turns one achievement record into a medal, creating it when the guid is new and otherwise
     * overwriting its texts, target and display fields in place. The record is dropped with no
     * change when it is dev-only outside dev mode, not of type 1, of category 0, has steps that do
     * not parse as a JSON object, or has a steps type other than bronze, silver or gold.
     */
    public void processJson(SLResortInfo.AchievementInfoObj achievement) {

        int active = achievement.active;

        // skip dev-only achievements outside dev mode.
        if(SLAndroidResortInfo.getInstance().devMode == false && active == 1)
            return;

        // Support medals here.
        if (achievement.type != 1) {
            // inform and return
            SLLog.error("Trying to process a non-medal JSON dictionary");
            return;
        }

        // The GUID is unique and allows us to identify a medal
        String guid = achievement.guid;

        // fetch the category
        int category = achievement.category;

        if (category == 0) {
            // category 0 is unknown
            SLLog.error("Unknown medal category: " + guid + ": " + category);
            return;
        }

        String stepsStr = achievement.steps;
        JSONObject stepsJSON = null;

        try {
            stepsJSON = new JSONObject(stepsStr);
        } catch(JSONException e) {
        }

        // A parse failure in the try block leaves stepsJSON null and ends here, before the medal
        // list is touched.
        if(stepsJSON == null) {
            SLLog.error("Unable to decode medal JSON: " + guid);
            return;
        }

        // Matching ignores case, and the numbers 1, 2 and 3 become the medalType that the queries
        // compare when picking the highest completed or lowest open tier.
        String typeStr = stepsJSON.optString("type", "");
        int type = 0;
        if (typeStr.equalsIgnoreCase("bronze")) {
            type = 1;
        } else if (typeStr.equalsIgnoreCase("silver")) {
            type = 2;
        } else if (typeStr.equalsIgnoreCase("gold")) {
            type = 3;
        } else {
            SLLog.error("Unknown medal type: " + guid + ": " + typeStr);
            return;
        }

        // Category and type reach the constructor only when the medal is new; an existing medal
        // keeps the category and type it was created with, while the fields below are rewritten on
        // every call.
        SLMedalObj medalObj = getMedalByGuid(guid);
        if(medalObj == null) { // does the medal currently exist in the array of the singleton let's create it it doesn't.
            medalObj = new SLMedalObj(category, type);
            medalObj.guid = guid;
            mpMedalArray.add(medalObj);
        }

        int displayOrder = achievement.displayOrder;
        int displayPriority = achievement.displayPriority;
        String displayImageURL = achievement.displayImageUrl;

        // titles
        String titleText = achievement.title;
        String titleText_FR = achievement.titleFR;

        // resort guid
        String resortGuid = achievement.resortGuid;

        // image URL
        String imageURL = achievement.imageUrl;

        // descriptions
        String descriptionText = achievement.description;
        String descriptionText_FR = achievement.descriptionFR;

        // completed msgs
        String completedMsgText = achievement.completedText;
        String completedMsgText_FR = achievement.completedTextFR;

        // notification msgs
        String notificationMsgText = achievement.notificationText;
        String notificationMsgText_FR = achievement.notificationTextFR;

        // real world award msgs
        String realWorldAwardMsgText = achievement.realWorldAwardText;
        String realWorldAwardMsgText_FR = achievement.realWorldAwardTextFR;

        // real world award code
        String realWorldAwardCode = achievement.realWorldAwardCode;

        // Pull stats from input. These define what's required to complete the award.
        int target = stepsJSON.optInt("target", 0);
        // optInt returns 0 when the key is missing, and that 0 triggers the derivation below.
        int target_metric = stepsJSON.optInt("target_metric", 0);

        // if target_metric is unknown(zero) then calculate from imperial
        if (target_metric == 0) {
            // Category 2 uses the foot-to-metre factor and category 9 the mile-to-kilometre
            // factor, truncating toward zero. For example, a target of 5000 gives (int)1524.0 =
            // 1524, and 50 in category 9 gives (int)80.4672 = 80. Other categories reuse the
            // imperial number unchanged.
            if (category == 2)
            {
                target_metric = (int)(target * 0.3048);
            }
            else if (category == 9)
            {
                target_metric = (int)(target * 1.609344);
            }
            else
            {
                target_metric = target;
            }
        }

        // store target (imperial/metric)
        medalObj.setCompletionTarget(target, target_metric);

        medalObj.setTitleText(titleText, titleText_FR);
        // Every resort test in the queries reads this value, so an empty or out-of-resort guid
        // makes the medal app-wide.
        medalObj.resortGuid = resortGuid;
        medalObj.setDescriptionText(descriptionText, descriptionText_FR);
        medalObj.imageURL = imageURL;
        medalObj.setCompletedMsgText(completedMsgText, completedMsgText_FR);
        medalObj.setNotificationMsgText(notificationMsgText, notificationMsgText_FR);
        medalObj.setRealWorldAwardMsgText(realWorldAwardMsgText, realWorldAwardMsgText_FR);
        medalObj.realWorldAwardCode = realWorldAwardCode;
        // Stored so the queries and checkMedalCompletion can apply the dev-mode rule; a level-1
        // record never reaches this line outside dev mode.
        medalObj.active = active;
        medalObj.displayOrder = displayOrder;
        medalObj.displayPriority = displayPriority;
        medalObj.displayImageURL = displayImageURL;

        // preload
        if(medalObj.imageURL != null && !medalObj.imageURL.isEmpty()) {
            // Fetches each image into Glide's disk cache using the application context, so later
            // loads of the same URL can come from the cache; null or empty URLs are skipped.
            Glide.with(SLAndroidPlatform.getApplication()).load(medalObj.imageURL).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
        }
        if(medalObj.displayImageURL != null && !medalObj.displayImageURL.isEmpty()) {
            Glide.with(SLAndroidPlatform.getApplication()).load(medalObj.displayImageURL).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
        }
    }

    /**
     * Writes each medal's saveState under its guid, overwriting any earlier entry. When saveState
     * returns null, the old entry is removed so that stale progress does not come back on the next
     * loadMedals. A failed put is printed and the loop goes on with the next medal.
     */
    public void saveMedals(JSONObject rootObject) {
        for(SLMedalObj tmpMedal : mpMedalArray) {
            JSONObject obj = tmpMedal.saveState();
            if(obj != null) {
                try {
                    rootObject.put(tmpMedal.guid, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                if(rootObject.optJSONObject(tmpMedal.guid) != null) {
                    rootObject.remove(tmpMedal.guid);
                }
            }
        }
    }

    /**
     * Affects only later checkMedalCompletion calls and stays in effect until set again.
     */
    public void shouldSuppressNotifications(boolean shouldSuppress) {
        mShouldSuppressNotifications = shouldSuppress;
    }

    /**
     * Two-resort count: a medal counts when it is completed inside the filter and is either
     * app-wide or tied to either guid. There is no null or empty shortcut here, so resortGuid1,
     * and resortGuid2 when guid1 does not match, must be non-null whenever a medal with a specific
     * resort guid is reached.
     */
    public int numOfCompletedMedalsFromResortGuid(SLSkiSeasonFilter skiSeasonFilter, String resortGuid1, String resortGuid2) {
        int total = 0;

        for(SLAchievementMedalBaseObj tmpMedal : mpMedalArray) {
            if(tmpMedal.completed && skiSeasonFilter.dateInFilter(tmpMedal.completedTimestamp)
                    && (tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid1.equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid2.equalsIgnoreCase(tmpMedal.resortGuid))) {
                total++;
            }
        }

        return total;
    }
    /**
     * Same two-resort test as the count above, returning matching medals in list order, so its
     * size equals that count.
     */
    public ArrayList<SLMedalObj> getCompletedMedalsFromResortGuid(SLSkiSeasonFilter skiSeasonFilter, String resortGuid1, String resortGuid2) {
        ArrayList<SLMedalObj> retArray = new ArrayList<>();
        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(tmpMedal.completed && skiSeasonFilter.dateInFilter(tmpMedal.completedTimestamp)
                    && (tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid1.equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid2.equalsIgnoreCase(tmpMedal.resortGuid))) {
                retArray.add(tmpMedal);
            }
        }
        return retArray;
    }
    /**
     * Collects unfinished active medals that are app-wide or tied to either guid, then removes
     * each guid's in-progress medal for categories 1 to 9 and sorts the remainder. A filter with
     * neither allSeasons nor currentSeason set gives an empty list.
     */
    public ArrayList<SLMedalObj> getOpenMedalsFromResortGuid(SLSkiSeasonFilter skiSeasonFilter, String resortGuid1, String resortGuid2) {
        ArrayList<SLMedalObj> retArray = new ArrayList<>();

        if(!skiSeasonFilter.allSeasons && !skiSeasonFilter.currentSeason) {
            return retArray;
        }

        for(SLMedalObj tmpMedal : mpMedalArray) {
            if(!tmpMedal.completed) {
                if(SLAndroidResortInfo.getInstance().devMode) {
                    if(tmpMedal.active == 1 || tmpMedal.active == 2) {
                        if((tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid1.equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid2.equalsIgnoreCase(tmpMedal.resortGuid))) {
                            retArray.add(tmpMedal);
                        }
                    }
                }
                else {
                    if(tmpMedal.active == 2 && (tmpMedal.resortGuid == null || tmpMedal.resortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid1.equalsIgnoreCase(tmpMedal.resortGuid) || resortGuid2.equalsIgnoreCase(tmpMedal.resortGuid))) {
                        retArray.add(tmpMedal);
                    }
                }
            }
        }

        // Remove medals in progress.
        ArrayList<String> resortGuids = new ArrayList<>();
        resortGuids.add(resortGuid1);
        resortGuids.add(resortGuid2);

        // Removal runs once per guid, so up to two medals per category can go, one picked for each
        // resort. An app-wide lowest tier picked for both is removed once, and the second remove
        // finds nothing.
        for(String tmpResortGuid : resortGuids) { //For both resort guids.


            SLMedalObj inProgressMedal = currentMedalFromResortGuid(1,skiSeasonFilter,tmpResortGuid);
            if(inProgressMedal != null) {
                retArray.remove(inProgressMedal);
            }
            inProgressMedal = currentMedalFromResortGuid(2,skiSeasonFilter,tmpResortGuid);
            if(inProgressMedal != null) {
                retArray.remove(inProgressMedal);
            }
            inProgressMedal = currentMedalFromResortGuid(3,skiSeasonFilter,tmpResortGuid);
            if(inProgressMedal != null) {
                retArray.remove(inProgressMedal);
            }
            inProgressMedal = currentMedalFromResortGuid(4,skiSeasonFilter,tmpResortGuid);
            if(inProgressMedal != null) {
                retArray.remove(inProgressMedal);
            }
            inProgressMedal = currentMedalFromResortGuid(5,skiSeasonFilter,tmpResortGuid);
            if(inProgressMedal != null) {
                retArray.remove(inProgressMedal);
            }
            inProgressMedal = currentMedalFromResortGuid(6,skiSeasonFilter,tmpResortGuid);
            if(inProgressMedal != null) {
                retArray.remove(inProgressMedal);
            }
            inProgressMedal = currentMedalFromResortGuid(7,skiSeasonFilter,tmpResortGuid);
            if(inProgressMedal != null) {
                retArray.remove(inProgressMedal);
            }
            inProgressMedal = currentMedalFromResortGuid(8,skiSeasonFilter,tmpResortGuid);
            if(inProgressMedal != null) {
                retArray.remove(inProgressMedal);
            }
            inProgressMedal = currentMedalFromResortGuid(9,skiSeasonFilter,tmpResortGuid);
            if(inProgressMedal != null) {
                retArray.remove(inProgressMedal);
            }

        }


        // Same category-then-type order as the single-resort open lists.
        retArray.sort(new Comparator<SLMedalObj>() {
            @Override
            public int compare(SLMedalObj medal1, SLMedalObj medal2)
            {
                if(medal1.medalCategory != medal2.medalCategory) {
                    return (medal1.medalCategory < medal2.medalCategory) ? -1 : 1;
                }
                return (medal1.medalType < medal2.medalType) ? -1 : 1;
            }
        });

        return retArray;
    }

}
