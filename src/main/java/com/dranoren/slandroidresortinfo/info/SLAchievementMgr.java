/*
 * Keeps the achievement definitions and each user's progress on them, saves that progress to a
 * JSON file in the app's private files directory, and uploads it to the resort server.
 * appSupportsAchievementsAndMedals must run before anything else: it creates the list and the
 * timestamp map, loads the save data or falls back to defaults, and registers for EventBus events.
 * Until it runs, most query methods return empty or false results. processJson supplies
 * definitions, reusing existing objects by guid and passing type 1 entries to SLMedalMgr; the
 * ACTION_UPDATE_RESORT_INFO handler then copies saved per-guid state into those objects. Location,
 * object and code events drive each eligible object's step handlers, while trigger events raise
 * the dirty counter. saveToServerIfDirty then writes the file and sends the whole JSON, and
 * achievementDataAddSuccess clears the counter only when the acknowledged upload is the newest
 * one.
 */
package com.dranoren.slandroidresortinfo.info;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.SLMessageEvents;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGuid;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay.SLSkiSeasonFilter;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonMgr;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonStatsCurrent;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.datamgr.SLUnitUtil;
import com.dranoren.slandroidplatform.skiinfo.SLDataInfo;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;
import com.dranoren.slandroidresortinfo.R;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfo;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfoMessageEvents;
import com.dranoren.slandroidresortinfo.resortservercomm.SLAchievementDataAdd;
import com.dranoren.slandroidresortinfo.resortservercomm.SLResortServerComm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the SLAchievementDataAdd delegate, so each upload of the save data reports
 * back through the three callbacks below.
 */
public class SLAchievementMgr implements SLAchievementDataAdd.SLAchievementDataAddDelegate {
    /**
     * Current definitions together with their live progress. It is null until
     * appSupportsAchievementsAndMedals creates it, and processJson replaces it with a newly built
     * list.
     */
    private ArrayList<SLAchievementObj> mpAchievementArray;
    /**
     * Root of the persisted data: version, upload counter, last upload timestamp, and separate
     * per-guid dictionaries for achievements and medals. This one object is what saveAchievements
     * writes to disk and sends to the server.
     */
    private JSONObject mpAchievementSaveData;
    /**
     * Newest dirty counter held in memory. setSaveToServerDirty writes it to the JSON only when
     * moving from clean to 1; later increments stay here until achievementDataAddSuccess copies
     * the field back into the JSON. A change made while an upload is pending is caught that way.
     */
    private int mSendAchievementSaveDataToServerKey;
    private boolean mAppSupportsAchievements = false;
    /**
     * Maps each counter value that has been sent to the time of sending, so the success callback
     * for that counter can record when that version reached the server.
     */
    private HashMap<Integer, String> mpServerTimestamps;

    private static SLAchievementMgr spSingleton = null;

    public static final String SLAchievementNotificationIntent = "INTENT_EXTRA_NOTIFICATION_LAUNCH_PARAMS";

    // Singleton access
    public static SLAchievementMgr getInstance() {
        // Created on first use. The constructor does no work, so no file is read until
        // appSupportsAchievementsAndMedals runs.
        if (spSingleton == null) {
            spSingleton = new SLAchievementMgr();
        }
        return (spSingleton);
    }

    private SLAchievementMgr() {
        ;
    }

    /**
     * Builds defaults only when no save data is present; a caller that wants a reset must null the
     * field first, as deleteAllAchievementsAndMedals does. Both dictionaries start empty, and the
     * JSON counter and the in-memory counter both start at zero, so the data starts clean.
     */
    private void createDefaultAchievementSaveData() {
        if (mpAchievementSaveData == null) {
            mpAchievementSaveData = new JSONObject();
            try {
                mpAchievementSaveData.put("kSLPlatformAchievementsVersion", 1);
                mpAchievementSaveData.put("kSLPlatformAchievementsSaveToServer", 0);
                mSendAchievementSaveDataToServerKey = 0;
                // This timestamp string is the shared default, and the load, restore and success
                // paths fall back to the same value.
                mpAchievementSaveData.put("kSLPlatformAchievementsLastSaveToServerTimestamp", "1970-01-01 00:00:01");
                mpAchievementSaveData.put("kSLPlatformAchievementsDictionary", new JSONObject());
                mpAchievementSaveData.put("kSLPlatformMedalsDictionary", new JSONObject());
            }
            catch (JSONException e) {
                ;
            }
        }
    }

    /**
     * Returns the SLAchievements folder under the app's internal files directory and creates it
     * when it is missing. appSupportsAchievementsAndMedals calls it only for this side effect.
     */
    private static String getPrivateDocsDir() {
        File file;
        String filePath = SLAndroidPlatform.getApplication().getFilesDir().getAbsolutePath() + File.separator + "SLAchievements";
        file = new File(filePath);

        //on getting var from method, make sure path exists or create it

        if (!file.exists() && !file.mkdirs())  {
            SLLog.error("Unable to create achievements data path: " + filePath);
        }

        return filePath;
    }
    /**
     * Fills mpAchievementSaveData from the save file. Every failure path returns without touching
     * the field, so on the first call it stays null and the createDefaultAchievementSaveData call
     * that follows in appSupportsAchievementsAndMedals supplies defaults. A missing file builds
     * the defaults directly.
     */
    private void loadAchievements() {
        // Load from file
        String filePath = getPrivateDocsDir() + File.separator + "sl_achievements_data.json";
        File file = new File(filePath);
        if (!file.exists()) {
            mpAchievementSaveData = null;
            createDefaultAchievementSaveData();
            SLLog.info("WARN: No achievement save data found");
            return;
        }

        //Read text from file
        String jsonStr = null;
        try {
            FileInputStream stream = new FileInputStream(file);
            try {
                FileChannel fc = stream.getChannel();
                // Maps the whole file read-only and decodes it with the platform default charset;
                // the FileWriter in saveAchievements also writes in the default charset, so the
                // two match.
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                jsonStr = Charset.defaultCharset().decode(bb).toString();
            } catch (Exception e) {
                SLLog.error("Invalid achievement save data: sl_achievements_data.json");
                return;
            } finally {
                // Closing in finally releases the stream even when mapping or decoding throws. The
                // outer catch also covers a failure of the constructor or of close itself.
                stream.close();
            }
        } catch (Exception e) {
            SLLog.error("Invalid achievement save data: sl_achievements_data.json");
            return;
        }

        if (jsonStr == null) {
            SLLog.error("Invalid achievement save data: sl_achievements_data.json");
            return;
        }
        JSONObject restoreData;
        try {
            restoreData = new JSONObject(jsonStr);
        } catch (JSONException e) {
            SLLog.error("Unable to parse achievement data: sl_achievements_data.json");
            return;
        }

        // A missing version reads as -1 and is rejected, so only 0 and 1 pass. restoreStats is
        // stricter and rejects 0 as well.
        int value = restoreData.optInt("kSLPlatformAchievementsVersion", -1);
        if (value < 0 || value > 1) {
            SLLog.error("Achievement save data version number from future: sl_achievements_data.json");
            return;
        }
        // Unlike restoreStats, which adds missing dictionaries, loading rejects the whole file
        // when either dictionary is absent.
        if (restoreData.optJSONObject("kSLPlatformAchievementsDictionary") == null) {
            SLLog.error("Achievement save data missing achievements dictionary: sl_achievements_data.json");
            return;
        }
        if (restoreData.optJSONObject("kSLPlatformMedalsDictionary") == null) {
            SLLog.error("Achievement save data missing medals dictionary: sl_achievements_data.json");
            return;
        }
        // Assigned only after every check has passed, so a file that fails any check leaves the
        // field unchanged and the caller's default step still applies.
        mpAchievementSaveData = restoreData;
        // A missing counter is set back to zero. A present positive counter is kept, so data saved
        // while dirty is written and uploaded again on the next saveToServerIfDirty.
        value = restoreData.optInt("kSLPlatformAchievementsSaveToServer", -1);
        if (value < 0) {
            SLLog.error("Achievement save data server key doesn't exist: sl_achievements_data.json");
            try {
                mpAchievementSaveData.put("kSLPlatformAchievementsSaveToServer", 0);
            }
            catch (JSONException e) {
                ;
            }
            mSendAchievementSaveDataToServerKey = 0;
        }
        // An empty or missing last-upload timestamp is replaced by the default, so later readers
        // of this key get a non-empty value.
        String timestamp = restoreData.optString("kSLPlatformAchievementsLastSaveToServerTimestamp", "");
        if (timestamp.isEmpty()) {
            try {
                mpAchievementSaveData.put("kSLPlatformAchievementsLastSaveToServerTimestamp", "1970-01-01 00:00:01");
            }
            catch (JSONException e) {
            }
        }

        SLLog.info("Achievement data loaded: " + filePath);
    }

    /**
     * Fills the unit and value placeholders for the user's unit setting. Example: with imperial
     * units, "{{dist_value}} {{dist_units}}" and value 12 gives SLUnitUtil's distance text for 12
     * followed by the R.string.miles text. {{value}} uses the default locale's integer format, so
     * 12345 becomes "12,345" under an English locale. {{timestamp}} is inserted exactly as passed.
     */
    private String replaceStringWithValue(String srcString, int value, String timestamp) {
        String workString;
        // Any positive imperial setting selects feet and miles; zero or below selects metres and
        // km.
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            workString = srcString.replace("{{vert_units}}", SLAndroidPlatform.getApplication().getString(R.string.feet));
            workString = workString.replace("{{dist_units}}", SLAndroidPlatform.getApplication().getString(R.string.miles));
        }
        else {
            workString = srcString.replace("{{vert_units}}", SLAndroidPlatform.getApplication().getString(R.string.metres));
            workString = workString.replace("{{dist_units}}", SLAndroidPlatform.getApplication().getString(R.string.km));
        }
        // The same number goes through the vertical, distance and plain formatters. The
        // placeholder written in the source string decides which formatted text appears.
        workString = workString.replace("{{vert_value}}", SLUnitUtil.verticalFeetToStringNoUnits(value));
        workString = workString.replace("{{dist_value}}", SLUnitUtil.distanceMilesToStringNoUnits(value));
        workString = workString.replace("{{value}}", NumberFormat.getIntegerInstance().format(value));
        workString = workString.replace("{{timestamp}}", timestamp);

        return (workString);
    }

    /**
     * Writes and uploads only while the JSON counter is positive. In a clean state even the local
     * file write is skipped, so progress that has not been marked dirty is not saved by this call.
     */
    private void saveToServerIfDirty() {
        if (mpAchievementSaveData != null) {
            int value = mpAchievementSaveData.optInt("kSLPlatformAchievementsSaveToServer", 0);
            if (value > 0) {
                saveAchievements();
            }
        }
    }
    /**
     * Marks the data as needing upload; mpAchievementSaveData must be non-null. Trace: the JSON
     * counter is 0, so both counters become 1. A second call before the upload is confirmed leaves
     * the JSON at 1 and sets the field to 2.
     */
    private void setSaveToServerDirty() {
        int value = mpAchievementSaveData.optInt("kSLPlatformAchievementsSaveToServer", 0);
        if (value > 0) {
            // Already dirty: only the in-memory counter moves one past the JSON value. The pending
            // upload then carries an older counter and is treated as stale when it succeeds.
            mSendAchievementSaveDataToServerKey = value+1;
        }
        else {
            mSendAchievementSaveDataToServerKey = 1;
            try {
                mpAchievementSaveData.put("kSLPlatformAchievementsSaveToServer", mSendAchievementSaveDataToServerKey);
            } catch (JSONException e) {
                ;
            }
        }
    }

    /**
     * A connection failure changes nothing. The JSON counter stays positive, so the next
     * saveToServerIfDirty writes and sends again, storing a fresh timestamp under the same
     * counter.
     */
    @Override
    public void achievementDataAddConnectionFailure() {

    }

    /**
     * Handles a confirmed upload of the data that carried serverKey. It records that upload's send
     * time, then decides whether newer changes still need sending. Every path ends in
     * saveAchievements, which uploads again only if the counter is still positive.
     */
    @Override
    public void achievementDataAddSuccess(int serverKey) {
        // Each counter's entry is removed once used, so a duplicate success for the same key falls
        // through to the default timestamp below.
        String serverTimestamp = mpServerTimestamps.get(serverKey);
        if (serverTimestamp != null) {
            mpServerTimestamps.remove(serverKey);
        } else {
            SLLog.error("Unable to find achievement server timestamp key: " + serverKey);
            serverTimestamp = "1970-01-01 00:00:01";
        }
        try {
            mpAchievementSaveData.put("kSLPlatformAchievementsLastSaveToServerTimestamp", serverTimestamp);
        } catch (JSONException e) {
        }

        // The JSON counter normally equals serverKey, because saveAchievements sends the counter
        // that is in the JSON. A difference is only logged.
        int checkKey = mpAchievementSaveData.optInt("kSLPlatformAchievementsSaveToServer", 0);
        if (checkKey != serverKey) {
            SLLog.error("Achievement data mismatch in server key vs local: " + serverKey + ": " + checkKey);
        }
        // Worked case: the field is 2 and the JSON and server key are 1. They differ, so the field
        // stays 2, the JSON becomes 2 below, and saveAchievements sends version 2. When 2 succeeds
        // it matches the field, which drops to 0 and clears all pending timestamps.
        if (checkKey == mSendAchievementSaveDataToServerKey) {
            mSendAchievementSaveDataToServerKey = 0;
            mpServerTimestamps.clear();
        } else {
            SLLog.debug("Achievement data still dirty to save to server: " + mSendAchievementSaveDataToServerKey);
        }
        // Copies the in-memory counter into the JSON: 0 after a matching success, otherwise the
        // newer counter that triggers another upload.
        try {
            mpAchievementSaveData.put("kSLPlatformAchievementsSaveToServer", mSendAchievementSaveDataToServerKey);
        } catch (JSONException e) {
        }

        saveAchievements();
    }

    /**
     * A failure reported by the server is handled like a connection failure. The counter stays
     * positive and the data is resent on the next dirty save.
     */
    @Override
    public void achievementDataAddFailure(JSONObject jsonObject) {
    }


    /**
     * Read-only check of the flag set by appSupportsAchievementsAndMedals.
     */
    public boolean appSupportAchievementsAndMedals() {
        return (mAppSupportsAchievements);
    }

    /**
     * One-time start-up that enables everything else; a second call would rebuild the list and
     * EventBus would refuse the repeated registration. The list and the timestamp map are created
     * before loading, so nothing can use them while they are still null.
     */
    public void appSupportsAchievementsAndMedals() {
        mAppSupportsAchievements = true;
        SLLog.info("App supports achievements and medals");

        getPrivateDocsDir();

        mpAchievementArray = new ArrayList<SLAchievementObj>();

        mpServerTimestamps = new HashMap<Integer, String>();

        // Upload results for this manager arrive through the callbacks above from this point on.
        SLResortServerComm.getInstance().achievementDataAdd.delegate = this;

        // Load first and build defaults second. createDefaultAchievementSaveData acts only when
        // loading left the field null, so a valid file is never overwritten.
        loadAchievements();
        createDefaultAchievementSaveData();

        // Registered last, so event handlers never run before the list and save data exist.
        EventBus.getDefault().register(this);
    }

    /**
     * Completes the first achievement whose guid matches, ignoring case, and marks the data dirty.
     * It does not save; the file is written on the next saveToServerIfDirty from any handler.
     * Returns false when no guid matches.
     */
    public boolean completeAchievementByPatch(String msgGuid, Date completionTimestamp) {
        for (SLAchievementObj obj : mpAchievementArray) {
            if (obj.guid.equalsIgnoreCase(msgGuid)) {
                obj.completeByPatch(completionTimestamp);
                setSaveToServerDirty();
                return (true);
            }
        }
        return (false);
    }
    /**
     * Same lookup as completeAchievementByPatch, but completes only the step named by stepGuid
     * inside the matching achievement.
     */
    public boolean completeAchievementStepByPatch(String msgGuid, String stepGuid, Date completionTimestamp) {
        for (SLAchievementObj obj : mpAchievementArray) {
            if (obj.guid.equalsIgnoreCase(msgGuid)) {
                obj.completeStepByPatch(stepGuid, completionTimestamp);
                setSaveToServerDirty();
                return (true);
            }
        }
        return (false);
    }
    /**
     * Marks the data dirty only when SLMedalMgr reports that it found and completed the medal.
     */
    public boolean completeMedalByPatch(String msgGuid, Date completionTimestamp) {
        if (SLMedalMgr.getInstance().completeMedalByPatch(msgGuid, completionTimestamp)) {
            setSaveToServerDirty();
            return (true);
        }
        return (false);
    }

    public boolean completedAchievementOrMedalInTimePeriod(SLSkiSeasonFilter filter) {
        return (completedAchievementOrMedalInTimePeriodFromResortGuid(filter, null));
    }

    /**
     * True on the first completed type 2 achievement whose completion time passes the filter and
     * which either applies app-wide (null, empty or out-of-resort guid) or matches resortFilter
     * ignoring case. A null or empty resortFilter accepts every achievement. When no achievement
     * qualifies, SLMedalMgr answers the same question for medals.
     */
    public boolean completedAchievementOrMedalInTimePeriodFromResortGuid(SLSkiSeasonFilter filter, String resortFilter) {
        if (!mAppSupportsAchievements) {
            return (false);
        }
        for (SLAchievementObj obj : mpAchievementArray) {
            if (obj.completed && (obj.achievementType == 2)) {
                if (filter.dateInFilter(obj.completedTimestamp)) {
                    if ((resortFilter == null) || (resortFilter.length() == 0) || (obj.resortGuid == null) || (obj.resortGuid.length() == 0) ||
                            SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                        return (true);
                    }
                }
            }
        }
        return (SLMedalMgr.getInstance().completedMedalInTimePeriodFromResortGuid(filter, resortFilter));
    }

    /**
     * Strict variant: an achievement counts only if resortFilter and its own guid are both
     * non-empty, it is not the out-of-resort guid, and the two match. App-wide achievements are
     * excluded, and a null or empty resortFilter matches none.
     */
    public boolean completedAchievementOrMedalInTimePeriodFromResortGuidNoAppWide(SLSkiSeasonFilter filter, String resortFilter) {
        if (!mAppSupportsAchievements) {
            return (false);
        }
        for (SLAchievementObj obj : mpAchievementArray) {
            if (obj.completed && (obj.achievementType == 2)) {
                if (filter.dateInFilter(obj.completedTimestamp)) {
                    if ((resortFilter != null) && (resortFilter.length() != 0) && (obj.resortGuid != null) && (obj.resortGuid.length() != 0) &&
                            !SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) && resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                        return (true);
                    }
                }
            }
        }

        return (SLMedalMgr.getInstance().completedMedalInTimePeriodFromResortGuidNoAppWide(filter, resortFilter));
    }

    /**
     * Resets the save data to defaults by nulling the field so the default builder runs, then
     * clears the achievement list and the medals. Raising the counter afterwards makes the reset data get written and
     * uploaded. Resort info is then requested again.
     */
    public void deleteAllAchievementsAndMedals() {
        if (!mAppSupportsAchievements) {
            return;
        }
        mpAchievementSaveData = null;
        createDefaultAchievementSaveData();
        mpAchievementArray.clear();
        SLMedalMgr.getInstance().deleteAllMedals();
        setSaveToServerDirty();
        saveToServerIfDirty();

        SLResortInfoMgr.getInstance().getResortInfo();

        SLLog.info("Deleted all achievements and medals");
    }

    public ArrayList<SLAchievementObj> getAchievementArrayToShow(SLSkiSeasonFilter filter) {
        return getAchievementArrayToShowFromResortGuid(filter, null);
    }
    /**
     * Builds the list for display. An entry must be visible (active 2, active 1 in dev mode, or
     * already completed), pass the resort test, and be type 2. A null filter means the current
     * season.
     */
    public ArrayList<SLAchievementObj> getAchievementArrayToShowFromResortGuid(SLSkiSeasonFilter filter, String resortFilter) {
        boolean addIt, addIt2;
        ArrayList<SLAchievementObj> list = new ArrayList<SLAchievementObj>();
        if (!mAppSupportsAchievements) {
            return (list);
        }
        if (filter == null) {
            filter = SLSkiSeasonFilter.currentSeasonInstance();
        }
        for (SLAchievementObj obj : mpAchievementArray) {
            // Completed achievements stay visible even after their active value leaves 2.
            addIt = (obj.active == 2) ||
                    ((obj.active == 1) && SLAndroidResortInfo.getInstance().devMode) ||
                    obj.completed;
            addIt2 = ((resortFilter == null) || (resortFilter.length() == 0) || (obj.resortGuid == null) || (obj.resortGuid.length() == 0) ||
                            SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || resortFilter.equalsIgnoreCase(obj.resortGuid));
            if (addIt && addIt2) {
                if ((obj.achievementType == 2)) {
                    // Completed entries always need a completion time inside the filter.
                    // Incomplete entries are shown without a date test when the filter is the
                    // current season or all seasons. For any other season they go through the date
                    // test, so that view lists only past completions.
                    if (obj.completed || (!filter.allSeasons && !filter.currentSeason)) {
                        if (filter.dateInFilter(obj.completedTimestamp)) {
                            list.add(obj);
                        }
                    } else {
                        list.add(obj);
                    }
                }
            }
        }
        return (list);
    }

    /**
     * Same as getAchievementArrayToShowFromResortGuid with the strict resort test, so app-wide
     * entries and a null or empty resortFilter yield nothing.
     */
    public ArrayList<SLAchievementObj> getAchievementArrayToShowFromResortGuidNoAppWide(SLSkiSeasonFilter filter, String resortFilter) {
        boolean addIt, addIt2;
        ArrayList<SLAchievementObj> list = new ArrayList<SLAchievementObj>();
        if (!mAppSupportsAchievements) {
            return (list);
        }
        if (filter == null) {
            filter = SLSkiSeasonFilter.currentSeasonInstance();
        }
        for (SLAchievementObj obj : mpAchievementArray) {
            addIt = (obj.active == 2) ||
                    ((obj.active == 1) && SLAndroidResortInfo.getInstance().devMode) ||
                    obj.completed;
            addIt2 = ((resortFilter != null) && (resortFilter.length() != 0) && (obj.resortGuid != null) && (obj.resortGuid.length() != 0) &&
                    !SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) && resortFilter.equalsIgnoreCase(obj.resortGuid));
            if (addIt && addIt2) {
                if ((obj.achievementType == 2)) {
                    if (obj.completed || (!filter.allSeasons && !filter.currentSeason)) {
                        if (filter.dateInFilter(obj.completedTimestamp)) {
                            list.add(obj);
                        }
                    } else {
                        list.add(obj);
                    }
                }
            }
        }
        return (list);
    }

    /**
     * Linear, case-insensitive guid search. It returns null when the feature is off or nothing
     * matches. processJson depends on it to find the existing object whose progress should carry
     * over.
     */
    public SLAchievementObj getAchievementByGuid(String guid) {
        if (!mAppSupportsAchievements) {
            return (null);
        }
        for (int i = 0; i < mpAchievementArray.size(); i++) {
            SLAchievementObj obj = mpAchievementArray.get(i);
            if (obj.guid.equalsIgnoreCase(guid)) {
                return (obj);
            }
        }
        return (null);
    }

    public ArrayList<SLAchievementObj> getCompletedAchievementArrayFromDate(Date date, String resortKey) {
        return getCompletedAchievementArrayFromDateFromResortGuid(date, resortKey, null);
    }

    /**
     * Lists completed type 2 achievements finished on the same local day as date. The list must
     * already exist, because this method does not check the feature flag.
     */
    public ArrayList<SLAchievementObj> getCompletedAchievementArrayFromDateFromResortGuid(Date date, String resortKey, String resortFilter) {
        String comparisonTimestamp, objTimestamp;
        ArrayList<SLAchievementObj> list = new ArrayList<SLAchievementObj>();
        // The given date and each completion time go through the same two SLTimeUtil steps for
        // resortKey, and the resulting strings are compared ignoring case.
        comparisonTimestamp = SLTimeUtil.dateToServerString(date);
        comparisonTimestamp = SLTimeUtil.serverStringToResortTimeDashes(comparisonTimestamp, resortKey);
        for (SLAchievementObj obj : mpAchievementArray) {
            if (obj.completed && (obj.achievementType == 2)) {
                objTimestamp = SLTimeUtil.dateToServerString(obj.completedTimestamp);
                objTimestamp = SLTimeUtil.serverStringToResortTimeDashes(objTimestamp, resortKey);
                if (objTimestamp.equalsIgnoreCase(comparisonTimestamp)) {
                    if ((resortFilter == null) || (resortFilter.length() == 0) || (obj.resortGuid == null) || (obj.resortGuid.length() == 0) ||
                            SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                        list.add(obj);
                    }
                }
            }
        }
        return (list);
    }
    /**
     * Strict-resort form of the date lookup. Here the third parameter is the resort guid that must
     * match exactly, and app-wide achievements are left out.
     */
    public ArrayList<SLAchievementObj> getCompletedAchievementArrayFromDateFromResortGuidNoAppWide(Date date, String resortKey, String resortGuid) {
        String comparisonTimestamp, objTimestamp;
        ArrayList<SLAchievementObj> list = new ArrayList<SLAchievementObj>();
        comparisonTimestamp = SLTimeUtil.dateToServerString(date);
        comparisonTimestamp = SLTimeUtil.serverStringToResortTimeDashes(comparisonTimestamp, resortKey);
        for (SLAchievementObj obj : mpAchievementArray) {
            if (obj.completed && (obj.achievementType == 2)) {
                objTimestamp = SLTimeUtil.dateToServerString(obj.completedTimestamp);
                objTimestamp = SLTimeUtil.serverStringToResortTimeDashes(objTimestamp, resortKey);
                if (objTimestamp.equalsIgnoreCase(comparisonTimestamp)) {
                    if ((resortGuid != null) && (resortGuid.length() != 0) && (obj.resortGuid != null) && (obj.resortGuid.length() != 0) &&
                            !SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) && resortGuid.equalsIgnoreCase(obj.resortGuid)) {
                        list.add(obj);
                    }
                }
            }
        }
        return (list);
    }

    /**
     * Returns type 3 entries with active 2, plus active 1 in dev mode, regardless of completion.
     * There is no feature-flag check, so the list must already have been created.
     */
    public ArrayList<SLAchievementObj> getKudosArray() {
        ArrayList<SLAchievementObj> list = new ArrayList<SLAchievementObj>();
        for (SLAchievementObj obj : mpAchievementArray) {
            if (SLAndroidResortInfo.getInstance().devMode) {
                if (((obj.active == 2) ||
                        (obj.active == 1)) &&
                        (obj.achievementType == 3)) {
                    list.add(obj);
                }
            } else {
                if ((obj.active == 2) &&
                        (obj.achievementType == 3)) {
                    list.add(obj);
                }
            }
        }
        return (list);
    }

    public ArrayList<SLAchievementObj> getRealWorldAwardArrayToShow() {
        return getRealWorldAwardArrayToShowFromResortGuid(null);
    }

    /**
     * Lists every achievement that has a real-world award and passes the resort test. Outside dev
     * mode the achievement must also be completed, while dev mode shows awards not yet earned.
     */
    public ArrayList<SLAchievementObj> getRealWorldAwardArrayToShowFromResortGuid(String resortFilter) {
        boolean hasAward, addIt;
        SLAchievementObj obj;
        ArrayList<SLAchievementObj> list = new ArrayList<SLAchievementObj>();
        if (!mAppSupportsAchievements) {
            return(list);
        }
        Iterator<SLAchievementObj> aIterator = mpAchievementArray.iterator();
        while (aIterator.hasNext()) {
            obj = aIterator.next();
            hasAward = obj.hasRealWorldAward() && (SLAndroidResortInfo.getInstance().devMode || obj.completed);
            addIt = ((resortFilter == null) || (resortFilter.length() == 0) || (obj.resortGuid == null) || (obj.resortGuid.length() == 0) ||
                            SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || resortFilter.equalsIgnoreCase(obj.resortGuid));
            if (hasAward && addIt) {
                list.add(obj);
            }
        }
        return (list);
    }
    /**
     * Strict-resort form of the award list; app-wide achievements and a null or empty resortFilter
     * give an empty list.
     */
    public ArrayList<SLAchievementObj> getRealWorldAwardArrayToShowFromResortGuidNoAppWide(String resortFilter) {
        boolean hasAward, addIt;
        SLAchievementObj obj;
        ArrayList<SLAchievementObj> list = new ArrayList<SLAchievementObj>();
        if (!mAppSupportsAchievements) {
            return(list);
        }
        Iterator<SLAchievementObj> aIterator = mpAchievementArray.iterator();
        while (aIterator.hasNext()) {
            obj = aIterator.next();
            hasAward = obj.hasRealWorldAward() && (SLAndroidResortInfo.getInstance().devMode || obj.completed);
            addIt = ((resortFilter != null) && (resortFilter.length() != 0) && (obj.resortGuid != null) && (obj.resortGuid.length() != 0) &&
                    !SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) && resortFilter.equalsIgnoreCase(obj.resortGuid));
            if (hasAward && addIt) {
                list.add(obj);
            }
        }
        return (list);
    }

    /**
     * Passes a code entered by the user to every visible, incomplete achievement, then saves and
     * uploads if any of them marked the data dirty.
     */
    public void handleAchievementCode(String code) {
        if (!mAppSupportsAchievements) {
            return;
        }
        for (SLAchievementObj obj : mpAchievementArray) {
            if (SLAndroidResortInfo.getInstance().devMode) {
                if (((obj.active == 2) ||
                        (obj.active == 1)) &&
                        !obj.completed) {
                    obj.doStepsCode(code);
                }
            } else {
                if ((obj.active == 2) &&
                        !obj.completed) {
                    obj.doStepsCode(code);
                }
            }
        }

        // Because these subscribers use EventBus's default posting mode, a trigger event posted
        // inside doStepsCode is handled before this line runs, so its dirty mark is seen here.
        saveToServerIfDirty();
    }

    /**
     * Checks achievements first, then medals, and stops at the first match. Outside dev mode an
     * item needs active 2, completion and a real-world award. In dev mode an item with active 1 or
     * 2 and an award is enough, even if it is not completed.
     */
    public boolean hasCompletedRealWorldAwards() {
        if (!mAppSupportsAchievements) {
            return(false);
        }
        Iterator<SLAchievementObj> aIterator = mpAchievementArray.iterator();
        while (aIterator.hasNext()) {
            SLAchievementObj obj = aIterator.next();
            if (SLAndroidResortInfo.getInstance().devMode) {
                if (((obj.active == 2) ||
                        (obj.active == 1)) &&
                        obj.hasRealWorldAward()) {
                    return (true);
                }
            } else {
                if ((obj.active == 2) &&
                        obj.completed && obj.hasRealWorldAward()) {
                    return (true);
                }
            }
        }

        Iterator<SLMedalObj> mIterator = SLMedalMgr.getInstance().getMedalArray().iterator();
        while (mIterator.hasNext()) {
            SLMedalObj obj = mIterator.next();
            if (SLAndroidResortInfo.getInstance().devMode) {
                if (((obj.active == 2) ||
                        (obj.active == 1)) &&
                        obj.hasRealWorldAward()) {
                    return (true);
                }
            } else {
                if ((obj.active == 2) &&
                        obj.completed && obj.hasRealWorldAward()) {
                    return (true);
                }
            }
        }
        return (false);
    }

    /**
     * Same scan as hasCompletedRealWorldAwards, but completion is never required: any visible item
     * that has an award counts.
     */
    public boolean hasRealWorldAwards() {
        if (!mAppSupportsAchievements) {
            return(false);
        }
        Iterator<SLAchievementObj> aIterator = mpAchievementArray.iterator();
        while (aIterator.hasNext()) {
            SLAchievementObj obj = aIterator.next();
            if (SLAndroidResortInfo.getInstance().devMode) {
                if (((obj.active == 2) ||
                        (obj.active == 1)) &&
                        obj.hasRealWorldAward()) {
                    return (true);
                }
            } else {
                if ((obj.active == 2) &&
                        obj.hasRealWorldAward()) {
                    return (true);
                }
            }
        }

        Iterator<SLMedalObj> mIterator = SLMedalMgr.getInstance().getMedalArray().iterator();
        while (mIterator.hasNext()) {
            SLMedalObj obj = mIterator.next();
            if (SLAndroidResortInfo.getInstance().devMode) {
                if (((obj.active == 2) ||
                        (obj.active == 1)) &&
                        obj.hasRealWorldAward()) {
                    return (true);
                }
            } else {
                if ((obj.active == 2) &&
                        obj.hasRealWorldAward()) {
                    return (true);
                }
            }
        }
        return (false);
    }

    /**
     * Runs a medal check against stats for the first active resort in the list. SLMedalMgr's
     * notifications are switched off around the check, and nothing happens when no resort is
     * active.
     */
    public void medalCheck() {
        if (!mAppSupportsAchievements) {
            return;
        }
        List<SLResortListEntry> resortArray = SLResortList.getInstance().getListOfActiveResorts();
        if ((resortArray != null) && !resortArray.isEmpty()) {
            SLResortListEntry resortEntry = resortArray.get(0);
            SLSkiSeasonStatsCurrent currentStats = new SLSkiSeasonStatsCurrent();
            currentStats.initializeStats(resortEntry.guid.guid);

            // The switch is set and reset around the single check, so medals completed by this
            // call raise no notifications while later checks notify as usual.
            SLMedalMgr.getInstance().shouldSuppressNotifications(true);
            SLMedalMgr.getInstance().checkMedalCompletion(currentStats);
            SLMedalMgr.getInstance().shouldSuppressNotifications(false);
        }
    }

    public int numOfCompletedAchievements(SLSkiSeasonFilter filter) {
        return numOfCompletedAchievementsFromResortGuid(filter, null);
    }
    /**
     * Counts completed type 2 achievements whose completion time passes the filter and which pass
     * the inclusive resort test. The filter must be non-null, because it is dereferenced without a
     * check.
     */
    public int numOfCompletedAchievementsFromResortGuid(SLSkiSeasonFilter filter, String resortFilter) {
        int result;

        if (!mAppSupportsAchievements) {
            return (0);
        }
        result = 0;

        for (SLAchievementObj obj : mpAchievementArray) {
            if (obj.completed && (obj.achievementType == 2)) {
                if (filter.dateInFilter(obj.completedTimestamp)) {
                    if ((resortFilter == null) || (resortFilter.length() == 0) || (obj.resortGuid == null) || (obj.resortGuid.length() == 0) ||
                            SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                        ++result;
                    }
                }
            }
        }
        return (result);
    }
    public int numOfCompletedAchievementsFromResortGuidNoAppWide(SLSkiSeasonFilter filter, String resortFilter) {
        int result;

        if (!mAppSupportsAchievements) {
            return (0);
        }
        result = 0;

        for (SLAchievementObj obj : mpAchievementArray) {
            if (obj.completed && (obj.achievementType == 2)) {
                if (filter.dateInFilter(obj.completedTimestamp)) {
                    if ((resortFilter != null) && (resortFilter.length() != 0) && (obj.resortGuid != null) && (obj.resortGuid.length() != 0) &&
                            !SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) && resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                        ++result;
                    }
                }
            }
        }
        return (result);
    }
    /**
     * Variant that counts completed achievements of every type, and accepts app-wide achievements
     * plus those matching either of two resort guids. resortGuid2 must be non-null whenever a
     * completed, in-filter achievement has a specific resort guid. resortGuid3 is reached only
     * when resortGuid2 does not match.
     */
    public int numOfCompletedAchievementsFromResortGuid(SLSkiSeasonFilter filter, String resortGuid2, String resortGuid3) {
        boolean addIt;
        int result;

        if (!mAppSupportsAchievements) {
            return (0);
        }
        result = 0;
        Iterator<SLAchievementObj> aIterator = mpAchievementArray.iterator();
        while (aIterator.hasNext()) {
            SLAchievementObj obj = aIterator.next();
            if (obj.completed && filter.dateInFilter(obj.completedTimestamp)) {
                addIt = (obj.resortGuid == null) || (obj.resortGuid.length() == 0) || SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || resortGuid2.equalsIgnoreCase(obj.resortGuid) || resortGuid3.equalsIgnoreCase(obj.resortGuid);
                if (addIt) {
                    ++result;
                }
            }
        }
        return (result);
    }

    public int numOfInProgressAchievements(SLSkiSeasonFilter filter) {
        return numOfInProgressAchievementsFromResortGuid(filter, null);
    }

    /**
     * Counts visible, incomplete type 2 achievements that report inProgress and pass the resort
     * test. Dev mode also counts active 1 entries.
     */
    public int numOfInProgressAchievementsFromResortGuid(SLSkiSeasonFilter filter, String resortFilter) {
        int result = 0;
        if (!mAppSupportsAchievements) {
            return (result);
        }
        // For a past season the count is zero, because progress belongs only to the current season
        // or to all seasons.
        if (!filter.allSeasons && !filter.currentSeason) {
            return (result);
        }

        for (SLAchievementObj obj : mpAchievementArray) {
            if (SLAndroidResortInfo.getInstance().devMode) {
                if ((((obj.active == 2) ||
                        (obj.active == 1)) &&
                        !obj.completed) && obj.inProgress()) {
                    if (obj.achievementType == 2) {
                        if ((resortFilter == null) || (resortFilter.length() == 0) || (obj.resortGuid == null) || (obj.resortGuid.length() == 0) ||
                                SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                            ++result;
                        }
                    }
                }
            } else {
                if ((obj.active == 2) &&
                        !obj.completed && obj.inProgress()) {
                    if ((obj.achievementType == 2)) {
                        if ((resortFilter == null) || (resortFilter.length() == 0) || (obj.resortGuid == null) || (obj.resortGuid.length() == 0) ||
                                SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                            ++result;
                        }
                    }
                }
            }
        }
        return (result);
    }
    /**
     * Strict-resort form of the in-progress count.
     */
    public int numOfInProgressAchievementsFromResortGuidNoAppWide(SLSkiSeasonFilter filter, String resortFilter) {
        int result = 0;
        if (!mAppSupportsAchievements) {
            return (result);
        }
        if (!filter.allSeasons && !filter.currentSeason) {
            return (result);
        }

        for (SLAchievementObj obj : mpAchievementArray) {
            if (SLAndroidResortInfo.getInstance().devMode) {
                if ((((obj.active == 2) ||
                        (obj.active == 1)) &&
                        !obj.completed) && obj.inProgress()) {
                    if (obj.achievementType == 2) {
                        if ((resortFilter != null) && (resortFilter.length() != 0) && (obj.resortGuid != null) && (obj.resortGuid.length() != 0) &&
                                !SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) && resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                            ++result;
                        }
                    }
                }
            } else {
                if ((obj.active == 2) &&
                        !obj.completed && obj.inProgress()) {
                    if ((obj.achievementType == 2)) {
                        if ((resortFilter != null) && (resortFilter.length() != 0) && (obj.resortGuid != null) && (obj.resortGuid.length() != 0) &&
                                !SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) && resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                            ++result;
                        }
                    }
                }
            }
        }
        return (result);
    }

    public int numOfOpenAchievements(SLSkiSeasonFilter filter) {
        return numOfOpenAchievementsFromResortGuid(filter, null);
    }

    /**
     * Counts visible, incomplete type 2 achievements whose inProgress is false, i.e. not yet
     * started. It uses the same season and resort rules as the in-progress count.
     */
    public int numOfOpenAchievementsFromResortGuid(SLSkiSeasonFilter filter, String resortFilter) {
        int result = 0;
        if (!mAppSupportsAchievements) {
            return (result);
        }
        if (!filter.allSeasons && !filter.currentSeason) {
            return (result);
        }

        for (SLAchievementObj obj : mpAchievementArray) {
            if (SLAndroidResortInfo.getInstance().devMode) {
                if ((((obj.active == 2) ||
                        (obj.active == 1)) &&
                        !obj.completed) && !obj.inProgress()) {
                    if (obj.achievementType == 2) {
                        if ((resortFilter == null) || (resortFilter.length() == 0) || (obj.resortGuid == null) || (obj.resortGuid.length() == 0) ||
                                SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                            ++result;
                        }
                    }
                }
            } else {
                if ((obj.active == 2) &&
                        !obj.completed && !obj.inProgress()) {
                    if ((obj.achievementType == 2)) {
                        if ((resortFilter == null) || (resortFilter.length() == 0) || (obj.resortGuid == null) || (obj.resortGuid.length() == 0) ||
                                SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                            ++result;
                        }
                    }
                }
            }
        }
        return (result);
    }
    /**
     * Strict-resort form of the open count.
     */
    public int numOfOpenAchievementsFromResortGuidNoAppWide(SLSkiSeasonFilter filter, String resortFilter) {
        int result = 0;
        if (!mAppSupportsAchievements) {
            return (result);
        }
        if (!filter.allSeasons && !filter.currentSeason) {
            return (result);
        }

        for (SLAchievementObj obj : mpAchievementArray) {
            if (SLAndroidResortInfo.getInstance().devMode) {
                if ((((obj.active == 2) ||
                        (obj.active == 1)) &&
                        !obj.completed) && !obj.inProgress()) {
                    if (obj.achievementType == 2) {
                        if ((resortFilter != null) && (resortFilter.length() != 0) && (obj.resortGuid != null) && (obj.resortGuid.length() != 0) &&
                                !SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) && resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                            ++result;
                        }
                    }
                }
            } else {
                if ((obj.active == 2) &&
                        !obj.completed && !obj.inProgress()) {
                    if ((obj.achievementType == 2)) {
                        if ((resortFilter != null) && (resortFilter.length() != 0) && (obj.resortGuid != null) && (obj.resortGuid.length() != 0) &&
                                !SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) && resortFilter.equalsIgnoreCase(obj.resortGuid)) {
                            ++result;
                        }
                    }
                }
            }
        }
        return (result);
    }

    /**
     * The three trigger handlers only raise the dirty counter; the actual save happens when the
     * handler that set off the steps calls saveToServerIfDirty.
     */
    @Subscribe
    public void onAchievementStepTrigger(SLAndroidResortInfoMessageEvents.SL_EVENT_ACHIEVEMENT_STEP_TRIGGER event) {
        setSaveToServerDirty();
    }
    @Subscribe
    public void onAchievementTrigger(SLAndroidResortInfoMessageEvents.SL_EVENT_ACHIEVEMENT_TRIGGER event) {
        setSaveToServerDirty();
    }

    /**
     * Resolves the changed object inside the current group's resort and passes it to each visible,
     * incomplete achievement that passes the resort test. It returns early and logs when there is
     * no group, no resort entry or no matching object.
     */
    @Subscribe
    public void onChangedObj(SLMessageEvents.SL_EVENT_USER_OBJECT_CHANGE event) {
        if (!mAppSupportsAchievements) {
            return;
        }
        if (SLDataMgr.getInstance().getCurGroup() == null) {
            SLLog.error("No current group for SLAchievementMgr::onChangedObj: " + event.objGuid);
            return;
        }

        String resortGuid = SLDataMgr.getInstance().getCurGroup().resortGuid.guid;
        SLResortListEntry resortEntry = SLResortList.getInstance().getResortByGuid(resortGuid);
        if (resortEntry == null) {
            SLLog.error("No resort to find achievement object guid: " + resortGuid);
            return;
        }
        SLDataInfo dataInfo = resortEntry.resortData.getObjectByGuid(event.objGuid);
        if (dataInfo == null) {
            SLLog.error("No SLDataInfo for achievement object guid: " + event.objGuid);
            return;
        }
        // When the group's resort guid is empty or is the out-of-resort guid, the filter is null
        // and every achievement is checked. Otherwise only app-wide achievements and achievements
        // for that resort are checked.
        String filterResortGuid = (!((resortGuid == null) || resortGuid.isEmpty() || SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid))) ?
                resortGuid : null;

        for (SLAchievementObj obj : mpAchievementArray) {
            // Only check filtered resort
            if ((filterResortGuid == null) || (obj.resortGuid == null) || obj.resortGuid.isEmpty() ||
                    SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || filterResortGuid.equalsIgnoreCase(obj.resortGuid)) {
                if (SLAndroidResortInfo.getInstance().devMode) {
                    if (((obj.active == 2) ||
                            (obj.active == 1)) &&
                            !obj.completed) {
                        obj.doStepsChangedObj(dataInfo, resortGuid);
                    }
                } else {
                    if ((obj.active == 2) &&
                            !obj.completed) {
                        obj.doStepsChangedObj(dataInfo, resortGuid);
                    }
                }
            }
        }

        // Saves and uploads once, after every achievement has processed the event, rather than
        // once per step.
        saveToServerIfDirty();
    }

    /**
     * Same lookup, resort filter and final save as onChangedObj, but each eligible achievement
     * receives the completion through doStepsCompletedObj.
     */
    @Subscribe
    public void onCompletedObj(SLMessageEvents.SL_EVENT_USER_OBJECT_COMPLETED event) {
        if (!mAppSupportsAchievements) {
            return;
        }
        if (SLDataMgr.getInstance().getCurGroup() == null) {
            SLLog.error("No current group for SLAchievementMgr::onCompletedObj: " + event.objGuid);
            return;
        }

        String resortGuid = SLDataMgr.getInstance().getCurGroup().resortGuid.guid;
        SLResortListEntry resortEntry = SLResortList.getInstance().getResortByGuid(resortGuid);
        if (resortEntry == null) {
            SLLog.error("No resort to find achievement object guid: " + resortGuid);
            return;
        }
        SLDataInfo dataInfo = resortEntry.resortData.getObjectByGuid(event.objGuid);
        if (dataInfo == null) {
            SLLog.error("No SLDataInfo for achievement object guid: " + event.objGuid);
            return;
        }
        String filterResortGuid = (!((resortGuid == null) || resortGuid.isEmpty() || SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid))) ?
            resortGuid : null;

        for (SLAchievementObj obj : mpAchievementArray) {
            // Only check filtered resort
            if ((filterResortGuid == null) || (obj.resortGuid == null) || obj.resortGuid.isEmpty() ||
                    SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || filterResortGuid.equalsIgnoreCase(obj.resortGuid)) {
                if (SLAndroidResortInfo.getInstance().devMode) {
                    if (((obj.active == 2) ||
                            (obj.active == 1)) &&
                            !obj.completed) {
                        obj.doStepsCompletedObj(dataInfo, resortGuid);
                    }
                } else {
                    if ((obj.active == 2) &&
                            !obj.completed) {
                        obj.doStepsCompletedObj(dataInfo, resortGuid);
                    }
                }
            }
        }

        saveToServerIfDirty();
    }

    /**
     * On return to the foreground, lets each achievement check whether it has timed out. Any
     * change marks the data dirty, and the data is then saved if it is dirty for any reason.
     */
    @Subscribe
    public void onEnteringForeground(SLMessageEvents.SL_EVENT_APP_TO_FOREGROUND event) {
        if (!mAppSupportsAchievements) {
            return;
        }
        boolean modifiedData = false;
        for (SLAchievementObj obj : mpAchievementArray) {
            if (obj.checkIfTimedOut()) {
                modifiedData = true;
            }
        }
        if (modifiedData) {
            setSaveToServerDirty();
        }

        saveToServerIfDirty();
    }

    /**
     * Resolves the user's current map object and passes it to eligible achievements the same way
     * onChangedObj does, then checks medals against the current season stats. Unlike the object
     * handlers, having no current group returns without logging.
     */
    @Subscribe
    public void onLocationUpdate(SLMessageEvents.SL_EVENT_LOCATION_ALWAYS_UPDATE event) {
        if (!mAppSupportsAchievements) {
            return;
        }
        if (SLDataMgr.getInstance().getCurGroup() == null) {
            return;
        }

        String resortGuid = SLDataMgr.getInstance().getCurGroup().resortGuid.guid;
        SLResortListEntry resortEntry = SLResortList.getInstance().getResortByGuid(resortGuid);
        if (resortEntry == null) {
            SLLog.error("No resort to find achievement object guid: " + resortGuid);
            return;
        }
        // The location object guid comes from the local user's last position; without one there is
        // nothing to resolve.
        String objectGuid = SLDataMgr.getInstance().userLocal.userLocation.objectGuid;
        if (objectGuid == null) {
            SLLog.error("No SLDataInfo for achievement object guid: null");
            return;
        }
        SLDataInfo dataInfo = resortEntry.resortData.getObjectByGuid(objectGuid);
        if (dataInfo == null) {
            SLLog.error("No SLDataInfo for achievement object guid: " + objectGuid);
            return;
        }
        String filterResortGuid = (!((resortGuid == null) || resortGuid.isEmpty() || SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid))) ?
                resortGuid : null;

        for (SLAchievementObj obj : mpAchievementArray) {
            // Only check filtered resort
            if ((filterResortGuid == null) || (obj.resortGuid == null) || obj.resortGuid.isEmpty() ||
                    SLGuid.getOutofResortGuid().equalsIgnoreCase(obj.resortGuid) || filterResortGuid.equalsIgnoreCase(obj.resortGuid)) {
                if (SLAndroidResortInfo.getInstance().devMode) {
                    if (((obj.active == 2) ||
                            (obj.active == 1)) &&
                            !obj.completed) {
                        obj.doStepsLocationChanged(dataInfo, resortGuid);
                    }
                } else {
                    if ((obj.active == 2) &&
                            !obj.completed) {
                        obj.doStepsLocationChanged(dataInfo, resortGuid);
                    }
                }
            }
        }

        // Medals are checked on every location update that reaches this point, but only when
        // current stats exist.
        SLSkiSeasonStatsCurrent currentStats = SLSkiSeasonMgr.getInstance().getCurrentStats();
        if (currentStats != null) {
            SLMedalMgr.getInstance().checkMedalCompletion(currentStats);
        }

        saveToServerIfDirty();
    }

    @Subscribe
    public void onMedalTrigger(SLAndroidResortInfoMessageEvents.SL_EVENT_MEDAL_TRIGGER event) {
        setSaveToServerDirty();
    }

    /**
     * Copies saved per-guid progress from the JSON into the current definitions, checks timeouts,
     * and loads the medal dictionary into SLMedalMgr. restoreStats calls it directly after
     * replacing the save data.
     */
    @Subscribe
    public void onResortInfoUpdate(SLAndroidResortInfoMessageEvents.ACTION_UPDATE_RESORT_INFO event) {
        if (!mAppSupportsAchievements) {
            return;
        }
        boolean modifiedData = false;
        JSONObject dict = mpAchievementSaveData.optJSONObject("kSLPlatformAchievementsDictionary");
        if (dict == null) {
            SLLog.error("No Achievement dictionary");
            return;
        }
        for (SLAchievementObj obj : mpAchievementArray) {
            // Achievements with no saved entry keep their current in-memory state. For one that
            // has an entry, the saved state overwrites it before the timeout check runs.
            JSONObject jsonObject = dict.optJSONObject(obj.guid);
            if (jsonObject != null) {
                obj.loadState(jsonObject);

                if (obj.checkIfTimedOut()) {
                    modifiedData = true;
                }
            }
        }

        dict = mpAchievementSaveData.optJSONObject("kSLPlatformMedalsDictionary");
        if (dict == null) {
            SLLog.error("No Medal dictionary");
            // Returning here skips the final save, even if an achievement timed out above.
            return;
        }
        SLMedalMgr.getInstance().loadMedals(dict);

        SLLog.debug("Achievement state loaded from in-memory JSON object");

        if (modifiedData) {
            setSaveToServerDirty();
        }

        saveToServerIfDirty();
    }

    /**
     * Rebuilds the definition list from server data. Existing objects are reused by guid so their
     * progress survives, and the old list stays in place until the new one is assigned at the end.
     * Entries are skipped when they are active 1 outside dev mode, have an unknown type, or have
     * steps that fail to parse or process.
     */
    public void processJson(List<SLResortInfo.AchievementInfoObj> achList) {
        if (!mAppSupportsAchievements) {
            return;
        }
        int myType;
        String myGuid, resortGuid, title, titleFR, displayImageURL, description, descriptionFR;
        int active, order, priority, timePeriod, completeType;
        String imageURL, completedMsgText, completedMsgTextFR, notificationMsgText, notificationMsgTextFR;
        String realWorldAwardText, realWorldAwardTextFR, realWorldAwardCode, objectivesString;
        SLAchievementObj achievement;
        JSONArray objArray = null;

        ArrayList<SLAchievementObj> newAchievementArray = new ArrayList<SLAchievementObj>();

        int achCount = achList.size();

        for (int i = 0; i < achCount; i++) {
            SLResortInfo.AchievementInfoObj achItem = achList.get(i);

            active = achItem.active;
            // Dev-only entries are loaded in dev mode only
            if (!SLAndroidResortInfo.getInstance().devMode && (active == 1)) {
                continue;
            }

            myType = achItem.type;
            // Type 1 entries go only to SLMedalMgr and never enter this list. Types 2 and 3
            // continue here, and any other type is logged and dropped.
            if (myType == 1) {
                SLMedalMgr.getInstance().processJson(achItem);
                continue;
            } else if ((myType != 2) && (myType != 3)) {
                SLLog.error("Unknown achievement type: " + achItem.guid + ": " + myType);
                continue;
            }

            // Only load definitions and keep any existing state
            myGuid = achItem.guid;
            // Looked up in the old list, so an object appears in the new list only if it is still
            // sent by the server.
            achievement = getAchievementByGuid(myGuid);
            if (achievement == null) {
                achievement = new SLAchievementObj();
                achievement.guid = myGuid;
                // The type is set only for new objects; a reused object keeps the type it was
                // created with.
                achievement.achievementType = myType;
            }
            newAchievementArray.add(achievement);

            title = achItem.title;
            titleFR = achItem.titleFR;
            resortGuid = achItem.resortGuid;
            order = achItem.displayOrder;
            priority = achItem.displayPriority;
            displayImageURL = achItem.displayImageUrl;
            timePeriod = achItem.timePeriod;
            completeType = achItem.completeType;
            description = achItem.description;
            descriptionFR = achItem.descriptionFR;
            imageURL = achItem.imageUrl;
            completedMsgText = achItem.completedText;
            completedMsgTextFR = achItem.completedTextFR;
            notificationMsgText = achItem.notificationText;
            notificationMsgTextFR = achItem.notificationTextFR;
            realWorldAwardText = achItem.realWorldAwardText;
            realWorldAwardTextFR = achItem.realWorldAwardTextFR;
            realWorldAwardCode = achItem.realWorldAwardCode;
            objectivesString = achItem.steps;

            // steps holds a JSON array in string form. A parse failure drops the entry before any
            // of its fields are overwritten.
            try {
                objArray = new JSONArray(objectivesString);
            } catch (JSONException jE) {
                objArray = null;
            }
            if (objArray == null) {
                SLLog.error("Invalid achievement Json steps: " + myGuid + ": " + title);
                newAchievementArray.remove(achievement);
                continue;
            }
            achievement.active = active;
            achievement.displayOrder = order;
            achievement.displayPriority = priority;
            achievement.displayImageURL = displayImageURL;
            achievement.setTitleText(title, titleFR);
            achievement.resortGuid = resortGuid;
            achievement.setDescriptionText(description, descriptionFR);
            achievement.completeType = completeType;
            achievement.setCompletedMsgText(completedMsgText, completedMsgTextFR);
            achievement.setNotificationMsgText(notificationMsgText, notificationMsgTextFR);
            achievement.setRealWorldAwardMsgText(realWorldAwardText, realWorldAwardTextFR);
            achievement.realWorldAwardCode = realWorldAwardCode;
            achievement.imageURL = imageURL;

            achievement.timePeriod = timePeriod;

            // Load up the appropriate image caches
            if ((imageURL != null) && !imageURL.isEmpty()) {
                Glide
                        .with(SLAndroidPlatform.getApplication())
                        .load(achievement.imageURL)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .preload();
            }
            if ((achievement.displayImageURL != null) && !achievement.displayImageURL.isEmpty()) {
                Glide
                        .with(SLAndroidPlatform.getApplication())
                        .load(achievement.displayImageURL)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .preload();
            }

            // All fields are already set when step processing fails. Removing the entry keeps it
            // out of the new list, though the object itself may still be referenced from the old
            // one.
            if (!achievement.processJsonSteps(objArray)) {
                newAchievementArray.remove(achievement);
            }
        }
        // Replacing the list whole means definitions no longer sent by the server disappear. Their
        // saved entries remain in the JSON dictionary because saveAchievements never removes guids
        // that are absent from the list.
        mpAchievementArray = newAchievementArray;
    }

    /**
     * Achievement strings use only the shared unit, value and timestamp placeholders.
     */
    public String replaceAchievementStringWithValue(SLAchievementObj obj, String srcString, int value, String timestamp) {
        return replaceStringWithValue(srcString, value, timestamp);
    }
    /**
     * Medal strings additionally replace {{target}} with the medal's completion target in the
     * locale's integer format, e.g. 50000 becomes "50,000" under an English locale.
     */
    public String replaceMedalStringWithValue(SLMedalObj obj, String srcString, int value, String timestamp) {
        String workString = replaceStringWithValue(srcString, value, timestamp);
        workString = workString.replace("{{target}}", NumberFormat.getIntegerInstance().format(obj.getCompletionTarget()));

        return (workString);
    }

    /**
     * Replaces the save data with a backup supplied by the caller. A missing version (read as 0)
     * and versions above 1 are rejected. Missing dictionaries are added as empty ones instead of
     * rejecting the data.
     */
    public void restoreStats(JSONObject restoreData) {
        if (!mAppSupportsAchievements) {
            return;
        }
        int value = restoreData.optInt("kSLPlatformAchievementsVersion", 0);
        if (value == 0) {
            SLLog.error("Achievement restore data has no version number");
            return;
        }
        else if (value > 1) {
            SLLog.error("Achievement restore data version number from future");
            return;
        }
        if (restoreData.optJSONObject("kSLPlatformAchievementsDictionary") == null) {
            JSONObject dict = new JSONObject();
            try {
                restoreData.put("kSLPlatformAchievementsDictionary", dict);
            }
            catch (JSONException e) {
                ;
            }
        }
        if (restoreData.optJSONObject("kSLPlatformMedalsDictionary") == null) {
            JSONObject dict = new JSONObject();
            try {
                restoreData.put("kSLPlatformMedalsDictionary", dict);
            }
            catch (JSONException e) {
                ;
            }
        }

        // The passed object itself becomes the save data, so the caller's JSONObject is modified
        // by later saves.
        mpAchievementSaveData = restoreData;
        String timestamp = restoreData.optString("kSLPlatformAchievementsLastSaveToServerTimestamp", "");
        if (timestamp.isEmpty()) {
            try {
                mpAchievementSaveData.put("kSLPlatformAchievementsLastSaveToServerTimestamp", "1970-01-01 00:00:01");
            }
            catch (JSONException e) {
            }
        }

        SLLog.info("Restored achievement/medal data");

        // Marks the restored data dirty so that the onResortInfoUpdate call below saves it and
        // sends it to the server.
        setSaveToServerDirty();

        // Calls the handler directly instead of posting an event, so the restored state is applied
        // to the objects before this method returns.
        SLAndroidResortInfoMessageEvents.ACTION_UPDATE_RESORT_INFO achievementEvent = new SLAndroidResortInfoMessageEvents.ACTION_UPDATE_RESORT_INFO();
        onResortInfoUpdate(achievementEvent);
    }

    /**
     * Merges each object's state into the achievements dictionary and lets SLMedalMgr fill the
     * medals dictionary. It then overwrites the file with the whole JSON and, when the counter is
     * positive and the local user has a guid, sends the JSON to the server.
     */
    public void saveAchievements() {
        String filePath = getPrivateDocsDir();

        try {
            JSONObject dict = mpAchievementSaveData.optJSONObject("kSLPlatformAchievementsDictionary");
            if (dict == null) {
                SLLog.error("No Achievement dictionary");
                return;
            }
            // An object whose saveState returns null has its old entry removed, so stale progress
            // is not reloaded. Guids of achievements no longer in the list keep their entries.
            for (SLAchievementObj obj : mpAchievementArray) {
                JSONObject jsonObject = obj.saveState();
                if (jsonObject != null) {
                    dict.put(obj.guid, jsonObject);
                }
                else {
                    if (dict.optJSONObject(obj.guid) != null) {
                        dict.remove(obj.guid);
                    }
                }
            }

            dict = mpAchievementSaveData.optJSONObject("kSLPlatformMedalsDictionary");
            if (dict == null) {
                SLLog.error("No Medal dictionary");
                return;
            }
            SLMedalMgr.getInstance().saveMedals(dict);
        }
        catch (JSONException e) {
            SLLog.error("Invalid Achievement Data to save");
            return;
        }

        String jsonString;

        try {
            // FileWriter replaces the previous file contents. A write error returns before the
            // upload step, so nothing is sent for a save that did not reach disk.
            jsonString = mpAchievementSaveData.toString();

            File file = new File(filePath, "sl_achievements_data.json");
            FileWriter writer = new FileWriter(file);
            BufferedWriter outputStream = new BufferedWriter(writer);
            try {
                outputStream.write(jsonString);
            } finally {
                outputStream.close();
            }
        }
        catch (IOException e) {
            SLLog.error("Unable to save achievement data: sl_achievements_data.json");
            return;
        }

        SLLog.debug("Achievement data saved: sl_achievements_data.json");

        int value = mpAchievementSaveData.optInt("kSLPlatformAchievementsSaveToServer", 0);
        // A positive counter alone is not enough; without a local user guid the data stays dirty
        // and is sent by a later save.
        if ((value > 0) && SLDataMgr.getInstance().userLocal.guid.exists()) {
            String timestamp = SLTimeUtil.currentTimeAsServer();
            // The send time is stored under the counter being sent before the request starts, so
            // achievementDataAddSuccess can find it by the same key.
            mpServerTimestamps.put(value, timestamp);

            SLResortServerComm.getInstance().achievementDataAdd.doAchievementDataAdd(mpAchievementSaveData);
        }
    }
}
