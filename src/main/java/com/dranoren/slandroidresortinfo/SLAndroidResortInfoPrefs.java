/*
 * Wraps SLAppPrefs with one fixed key per setting, so every getter and setter reads or writes the
 * shared store directly and keeps no copy of the values. Numbers and strings pass through
 * SLAppPrefs as they are. The current resort info is turned into JSON by a Moshi adapter on save
 * and parsed back on load. The single instance is made on the first getInstance call, and
 * pendingPrefsUpdateToServer is the only setting state it holds itself.
 */
package com.dranoren.slandroidresortinfo;

import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidresortinfo.info.SLResortInfo;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

/**
 * Preferences of the resort info module, kept in the app's shared preferences through SLAppPrefs.
 */
public class SLAndroidResortInfoPrefs {
    private static SLAndroidResortInfoPrefs smpInstance = null;

    /**
     * The shared store is indexed by these key names, so renaming one leaves values saved under
     * the old name unreadable to this class.
     */
    private static final String KEY_LEADERBOARDS_OPT_IN = "SL_RESORTINFO_LEADERBOARDS_OPT_IN";
    private static final String KEY_SAW_LEADERBOARD_PROMPT = "SL_RESORTINFO_SAW_LEADERBOARD_PROMPT";
    private static final String KEY_SAW_PROFILE_PROMPT = "SL_RESORTINFO_SAW_PROFILE_PROMPT";
    private static final String KEY_SEASON_MODE = "SL_RESORTINFO_SEASON_MODE";
    private static final String KEY_SEASON_STRING = "SL_RESORTINFO_SEASON_STRING";
    private static final String KEY_STRAVA_CONNECTED = "SL_RESORTINFO_STRAVA_CONNECTED";
    private static final String KEY_EXTERNAL_REF_ID = "SL_RESORTINFO_EXTERNAL_REF_ID";
    private static final String KEY_NOTIF_GROUP_MESSAGES = "SL_RESORTINFO_NOTIF_GROUP_MESSAGES";
    private static final String KEY_NOTIF_WEATHER = "SL_RESORTINFO_NOTIF_WEATHER";
    private static final String KEY_NOTIF_RESORT_INFO = "SL_RESORTINFO_NOTIF_RESORT_INFO";
    private static final String KEY_NOTIF_MARKETING = "SL_RESORTINFO_NOTIF_MARKETING";
    private static final String KEY_CURRENT_RESORT_INFO = "SL_RESORTINFO_CURRENT_RESORT_INFO";

    /**
     * True while a change of the notification preferences has not reached the server.
     */
    public boolean pendingPrefsUpdateToServer = false;

    /**
     * Built once per instance and used both to write and to read the stored resort info, so both
     * directions share the same field mapping.
     */
    private final JsonAdapter<SLResortInfo> resortInfoAdapter = new Moshi.Builder().build().adapter(SLResortInfo.class);

    /**
     * Created on the first call and reused afterwards, so all callers see the same
     * pendingPrefsUpdateToServer flag.
     */
    public static SLAndroidResortInfoPrefs getInstance() {
        if (smpInstance == null)
            smpInstance = new SLAndroidResortInfoPrefs();
        return smpInstance;
    }

    public int getLeaderboardsOptIn() { return SLAppPrefs.getInstance().loadPreferenceNumber(KEY_LEADERBOARDS_OPT_IN); }

    public void setLeaderboardsOptIn(int value) { SLAppPrefs.getInstance().savePreferenceNumber(KEY_LEADERBOARDS_OPT_IN, value); }

    public void setSawLeaderboardPrompt(int value) { SLAppPrefs.getInstance().savePreferenceNumber(KEY_SAW_LEADERBOARD_PROMPT, value); }

    public void setSawProfilePrompt(int value) { SLAppPrefs.getInstance().savePreferenceNumber(KEY_SAW_PROFILE_PROMPT, value); }

    public int getSeasonMode() { return SLAppPrefs.getInstance().loadPreferenceNumber(KEY_SEASON_MODE); }

    public void setSeasonMode(int value) { SLAppPrefs.getInstance().savePreferenceNumber(KEY_SEASON_MODE, value); }

    /**
     * Empty, never null, when no resort id was stored.
     */
    public String getSeasonString() {
        String s = SLAppPrefs.getInstance().loadPreferenceString(KEY_SEASON_STRING);
        return s == null ? "" : s;
    }

    public void setSeasonString(String value) { SLAppPrefs.getInstance().savePreferenceString(KEY_SEASON_STRING, value); }

    public void setStravaConnected(int value) { SLAppPrefs.getInstance().savePreferenceNumber(KEY_STRAVA_CONNECTED, value); }

    public void setExternalRefId(String value) { SLAppPrefs.getInstance().savePreferenceString(KEY_EXTERNAL_REF_ID, value); }

    // Notifications are on until the user turns them off
    public boolean isNotificationGroupMessagesEnabled() { return SLAppPrefs.getInstance().loadPreferenceNumber(KEY_NOTIF_GROUP_MESSAGES, 1) > 0; }

    /**
     * Any stored number above 0 counts as on, so both 1 and 2 give true while 0 gives false.
     */
    public boolean isNotificationsWeatherEnabled() { return SLAppPrefs.getInstance().loadPreferenceNumber(KEY_NOTIF_WEATHER, 1) > 0; }

    public boolean isNotificationsResortInfoEnabled() { return SLAppPrefs.getInstance().loadPreferenceNumber(KEY_NOTIF_RESORT_INFO, 1) > 0; }

    public boolean isNotificationsMarketingEnabled() { return SLAppPrefs.getInstance().loadPreferenceNumber(KEY_NOTIF_MARKETING, 1) > 0; }

    /**
     * The resort info stored by the last successful download, or null.
     */
    public SLResortInfo getCurrentResortInfo() {
        String json = SLAppPrefs.getInstance().loadPreferenceString(KEY_CURRENT_RESORT_INFO);
        // setCurrentResortInfo writes an empty string for null, so that value reads back as null
        // instead of reaching the parser.
        if (json == null || json.isEmpty())
            return null;
        try {
            return resortInfoAdapter.fromJson(json);
        } catch (IOException | RuntimeException e) {
            SLLog.error("Stored resort info could not be read");
            return null;
        }
    }

    public void setCurrentResortInfo(SLResortInfo resortInfo) {
        // Null is saved as an empty string, which getCurrentResortInfo turns back into null.
        SLAppPrefs.getInstance().savePreferenceString(KEY_CURRENT_RESORT_INFO, resortInfo == null ? "" : resortInfoAdapter.toJson(resortInfo));
    }
}
