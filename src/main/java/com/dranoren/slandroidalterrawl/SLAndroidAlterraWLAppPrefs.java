/*
 * Wraps SLAppPrefs with fixed keys for the user's email and names and for coach-mark flags. The
 * lazily created singleton keeps no values of its own: every getter and setter goes straight to
 * SLAppPrefs.getInstance(), so the data lives in that store. String reads turn a null into an
 * empty string, while number reads return what loadPreferenceNumber gives.
 */
package com.dranoren.slandroidalterrawl;

import com.dranoren.slandroidplatform.SLAppPrefs;

//*****************************************************************
//
// Preferences of the white-label app: the registered user's info and which coach marks were seen.
//
//*****************************************************************

public class SLAndroidAlterraWLAppPrefs
{
    /**
     * Created on the first getInstance call. The class has no other fields, so every instance
     * behaves the same.
     */
    private static SLAndroidAlterraWLAppPrefs instance = null;

    /**
     * Each key carries the SL_ALTERRAWL_ prefix, which keeps it apart from keys that other code
     * may store in SLAppPrefs.
     */
    private static final String KEY_USER_EMAIL = "SL_ALTERRAWL_USER_EMAIL";
    private static final String KEY_USER_FIRST_NAME = "SL_ALTERRAWL_USER_FIRST_NAME";
    private static final String KEY_USER_LAST_NAME = "SL_ALTERRAWL_USER_LAST_NAME";
    /**
     * Coach-mark flags are stored as ints, not booleans, and callers pass and read back the number
     * as given.
     */
    private static final String KEY_SAW_ADD_FRIENDS_COACH_MARKS = "SL_ALTERRAWL_SAW_ADD_FRIENDS_COACH_MARKS";
    private static final String KEY_SAW_STATS_SCREEN_COACH_MARKS = "SL_ALTERRAWL_SAW_STATS_SCREEN_COACH_MARKS";
    private static final String KEY_SAW_TRACKING_SCREEN_COACH_MARKS = "SL_ALTERRAWL_SAW_TRACKING_SCREEN_COACH_MARKS";

    public static SLAndroidAlterraWLAppPrefs getInstance()
    {
        if (instance == null)
            instance = new SLAndroidAlterraWLAppPrefs();
        return instance;
    }

    // The user's email (the app registers users by it) and name
    public void setUserInfo(String ioEmail, String ioFirstName, String ioLastName)
    {
        // All three keys are written on every call, so one field can't be updated without passing
        // the others again.
        SLAppPrefs.getInstance().savePreferenceString(KEY_USER_EMAIL, ioEmail);
        SLAppPrefs.getInstance().savePreferenceString(KEY_USER_FIRST_NAME, ioFirstName);
        SLAppPrefs.getInstance().savePreferenceString(KEY_USER_LAST_NAME, ioLastName);
    }

    public String getUserEmail()
    {
        return loadString(KEY_USER_EMAIL);
    }

    public String getUserFirstName()
    {
        return loadString(KEY_USER_FIRST_NAME);
    }

    public String getUserLastName()
    {
        return loadString(KEY_USER_LAST_NAME);
    }

    /**
     * Maps a null from loadPreferenceString to "". For example, if nothing has been stored yet and
     * the store yields null, getUserEmail returns "".
     */
    private static String loadString(String ioKey)
    {
        String value = SLAppPrefs.getInstance().loadPreferenceString(ioKey);
        return value == null ? "" : value;
    }

    public void setSawAddFriendsCoachMarks(int ioValue)
    {
        SLAppPrefs.getInstance().savePreferenceNumber(KEY_SAW_ADD_FRIENDS_COACH_MARKS, ioValue);
    }

    /**
     * Passes loadPreferenceNumber's result through with no default of its own, unlike the string
     * getters.
     */
    public int getSawStatsScreenCoachMarks()
    {
        return SLAppPrefs.getInstance().loadPreferenceNumber(KEY_SAW_STATS_SCREEN_COACH_MARKS);
    }

    public void setSawStatsScreenCoachMarks(int ioValue)
    {
        SLAppPrefs.getInstance().savePreferenceNumber(KEY_SAW_STATS_SCREEN_COACH_MARKS, ioValue);
    }

    public void setSawTrackingScreenCoachMarks(int ioValue)
    {
        SLAppPrefs.getInstance().savePreferenceNumber(KEY_SAW_TRACKING_SCREEN_COACH_MARKS, ioValue);
    }
}
