package com.dranoren.slandroidresortinfo;

import com.dranoren.slandroidplatform.datamgr.SLRestoreMgr;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidplatform.servercomm.SLStatPatchQuery;
import com.dranoren.slandroidresortinfo.info.SLAchievementMgr;
import com.dranoren.slandroidresortinfo.info.SLLeaderboardMgr;
import com.dranoren.slandroidresortinfo.resortservercomm.SLLeaderboardQuery;
import com.dranoren.slandroidresortinfo.resortservercomm.SLResortServerComm;

import java.util.Date;

import org.json.JSONObject;

/**
 * Singleton that serves as both the restore handler and the stat patch handler, and passes those
 * callbacks on to the achievement and leaderboard managers.
 */
public class SLAndroidResortInfo
        implements SLRestoreMgr.SLRestoreMgrHandler,
                   SLStatPatchQuery.SLStatPatchQueryHandler {
    /**
     * Created lazily by getInstance; no locking is done around the null check.
     */
    private static SLAndroidResortInfo smpInstance = null;

    public static class eSLSeason {
        /** SLSeason: All */
        public static final int eSLSeasonAll = 0;
        /** SLSeason: Winter */
        public static final int eSLSeasonWinter = 1;
        /** SLSeason: Summer */
        public static final int eSLSeasonSummer = 2;
    }

    public String defaultHTMLFont = "Arial";

    private int mCurSeason = eSLSeason.eSLSeasonWinter;
    private int mDeviceSeason = eSLSeason.eSLSeasonWinter;

    /** Turns all kinds of developer features on for this library if true */
    public boolean devMode = false;

    /**
     * This is the only place the handlers are registered, so restore and patch callbacks reach
     * this class only after the first getInstance call.
     */
    private SLAndroidResortInfo() {
        SLRestoreMgr.getInstance().restoreHandler = this;

        SLServerComm.getInstance().statPatchQuery.patchHandler = this;
    }

    /**
     * Returns the singleton instance of SLAndroidResortInfo
     *
     * @return SLAndroidResortInfo
     */
    public static SLAndroidResortInfo getInstance() {
        if (null == smpInstance) {
            smpInstance = new SLAndroidResortInfo();
        }

        return smpInstance;
    }

    public void clearAllAchievementsAndMedals() {
        SLAchievementMgr.getInstance().deleteAllAchievementsAndMedals();
    }

    @Override
    public boolean completeAchievementByPatch(String inAchId, Date inCompletedDate) {
        return SLAchievementMgr.getInstance().completeAchievementByPatch(inAchId, inCompletedDate);
    }

    @Override
    public boolean completeAchievementStepByPatch(String inAchId, String inAchStepId, Date inCompletedDate) {
        return SLAchievementMgr.getInstance().completeAchievementStepByPatch(inAchId, inAchStepId, inCompletedDate);
    }

    @Override
    public boolean completeMedalByPatch(String inMedalId, Date inCompletedDate) {
        return SLAchievementMgr.getInstance().completeMedalByPatch(inMedalId, inCompletedDate);
    }

    @Override
    /**
     * Required Handler Method - List of things to do when user wants to delete all user data from application
     */
    public void deleteData() {
        // Unlike logoutUser, this leaves the prompt, opt-in, Strava and external id prefs as they
        // are.
        SLLeaderboardMgr.getInstance().clearUserLeaderboards();
        SLAchievementMgr.getInstance().deleteAllAchievementsAndMedals();
    }

    /**
     * Returns the season for the current running device
     * @return int -- The season
     */
    public int getDeviceSeason() {
        return mDeviceSeason;
    }

    /**
     * Get the current season
     *
     * @return int -- The current season for the application
     */
    public int getSeason() {
        return mCurSeason;
    }

    /**
     * If the resort id matches the stored one, the saved season mode wins over the device season.
     * For a new resort, the device season is adopted and both prefs are rewritten. equals is
     * called on the stored string, so that string must not be null; resortId may be.
     */
    public void initializeSeason(int deviceSeason, String resortId) {
        mDeviceSeason = deviceSeason;
        String seasonResortId = SLAndroidResortInfoPrefs.getInstance().getSeasonString();
        if ( seasonResortId.equals(resortId) ) {
            mCurSeason = SLAndroidResortInfoPrefs.getInstance().getSeasonMode();
        } else {
            mCurSeason = getDeviceSeason();
            SLAndroidResortInfoPrefs.getInstance().setSeasonString(resortId);
            SLAndroidResortInfoPrefs.getInstance().setSeasonMode(mCurSeason);
        }
    }

    /**
     * List of things to do when user wants to log out
     */
    public void logoutUser() {
        SLLeaderboardMgr.getInstance().clearUserLeaderboards();
        clearAllAchievementsAndMedals();
        // Prompt and opt-in flags go back to 0 and the external id to empty, so
        // getLeaderboardOptInOutState reads false afterwards.
        SLAndroidResortInfoPrefs.getInstance().setSawProfilePrompt(0);
        SLAndroidResortInfoPrefs.getInstance().setSawLeaderboardPrompt(0);
        SLAndroidResortInfoPrefs.getInstance().setLeaderboardsOptIn(0);
        SLAndroidResortInfoPrefs.getInstance().setStravaConnected(0);
        SLAndroidResortInfoPrefs.getInstance().setExternalRefId("");
    }

    @Override
    /**
     * List of handler methods to execute when a batch patch to the server has completed
     */
    public void patchCompleted() {
        SLAchievementMgr.getInstance().saveAchievements();
    }

    @Override
    /**
     * Required Handler Method - List of things to do when data should be restored
     */
    public void restoreData(JSONObject inData) {
        // A missing "achievements" key skips the stat restore, but medalCheck and both leaderboard
        // queries still run.
        JSONObject achievementData = inData.optJSONObject("achievements");
        if (achievementData != null) {
            SLAchievementMgr.getInstance().restoreStats(achievementData);
        }

        // Runs after restoreStats so medals are checked against the restored stats.
        SLAchievementMgr.getInstance().medalCheck();

        SLLeaderboardMgr.getInstance().doUserLeaderboardQuery();
        SLLeaderboardMgr.getInstance().doPrivateLeaderboardQuery();
    }

    /**
     * Sets the season mode to either summer or winter
     *
     * @param season -- The season to set mode to
     */
    public void setSeason(int season) {
        // Only the mode is saved and the stored resort id is kept, so a later initializeSeason for
        // the same resort returns this season.
        mCurSeason = season;

        SLAndroidResortInfoPrefs.getInstance().setSeasonMode(mCurSeason);
    }



    public static interface LeaderboardHandler {
        /**
         * The member was successfully opted into or out of Leaderboards
         */
        public void success();

        /**
         * There was a communication error from the client to the server
         * @param errMessage Error message
         */
        public void connectionFailure( String errMessage );

        /**
         * There was an error from the server while opting into or out of leaderboards
         * @param errMessage Error message
         */
        public void failure( String errMessage );
    }
    
    public static void doLeaderboardOptInOut( final boolean inbOptInOut, final LeaderboardHandler inHandler ) {

        // Marked seen before the request is sent, so it stays set even when the request fails.
        SLAndroidResortInfoPrefs.getInstance()
            .setSawLeaderboardPrompt( 1 );

        SLLeaderboardQuery.LeaderboardOptInOutHandler slHandler
            = new SLLeaderboardQuery.LeaderboardOptInOutHandler() {
            @Override
            public void success() {

                // The opt-in pref changes only on success; on either failure the previous state
                // remains.
                SLAndroidResortInfoPrefs
                    .getInstance()
                    .setLeaderboardsOptIn( inbOptInOut ? 1 : 0 );

                // inHandler may be null, in which case the outcome is simply dropped.
                if (inHandler != null) inHandler.success();

            }

            @Override
            public void connectionFailure( String errMessage ) {
                if (inHandler != null) inHandler.connectionFailure( errMessage );
            }

            @Override
            public void failure( String errMessage ) {
                if (inHandler != null) inHandler.failure( errMessage );
            }
        };

        SLResortServerComm
            .getInstance()
            .leaderboardQuery
            .doOptInOut( inbOptInOut, slHandler );
    }

    public static boolean getLeaderboardOptInOutState() {
        // Any stored value above 0 reads as opted in; 0, the value logout sets, reads as out.
        return SLAndroidResortInfoPrefs.getInstance().getLeaderboardsOptIn() > 0;
    }




}
