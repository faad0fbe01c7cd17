/*
 * Keeps one lazily created instance that mirrors app settings held in the default
 * SharedPreferences: a unit choice, a sunlight mode, an open group with a creation time and a
 * duration in minutes, a list of quick messages, and up to 20 recent invites. The constructor
 * reads everything once through loadPreferences. During that read it drops an expired open group
 * and seeds default quick messages when none are stored. Afterwards the getters serve the
 * in-memory copies, and each setter updates memory and then writes back through an editor's apply.
 * Quick messages and recent invites are stored as JSON array strings. The generic loadPreference
 * and savePreference methods read and write any key directly, without touching the cached fields.
 */
package com.dranoren.slandroidplatform;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SLAppPrefs {
    /**
     * Created on the first getInstance call and reused after that, so loadPreferences runs once
     * per process.
     */
    private static SLAppPrefs instance = null;

    /**
     * Read only inside loadPreferences, so defaultUnitsToMetric has an effect only if it is called
     * before the first getInstance.
     */
    private static boolean defaultToImperial = true;
    private int imperialUnits = 1;
    private int sunlightMode = 0;
    /**
     * Final and handed out as-is by getTheOpenGroup, so callers see later changes; edits made
     * directly on the returned object are not written to preferences.
     */
    private final SLOpenGroup openGroup = new SLOpenGroup();
    private final ArrayList<String> quickMessages = new ArrayList<> ();
    private final ArrayList<SLRecentInvite> recentInvites = new ArrayList<> ();

    private SLAppPrefs() {
        super();
        loadPreferences();
    }

    private void loadPreferences() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SLAndroidPlatform.getApplication());

        // The stored value wins; the static flag only picks the fallback used when the key has
        // never been written.
        if (defaultToImperial)
            imperialUnits = sharedPreferences.getInt("sl_key_saved_imperial_units", 1);
        else
            imperialUnits = sharedPreferences.getInt("sl_key_saved_imperial_units", 0);

        sunlightMode = sharedPreferences.getInt("sl_key_saved_sunlight_mode", 0);

        openGroup.groupGuid = sharedPreferences.getString("sl_key_saved_open_group_guid", "");
        openGroup.groupResortGuid = sharedPreferences.getString("sl_key_saved_open_group_resortguid", "");
        openGroup.groupCreated = sharedPreferences.getString("sl_key_saved_open_group_created", "");
        openGroup.groupDuration = sharedPreferences.getInt("sl_key_saved_open_group_duration", 0);
        // Expiry is checked only for a positive duration and only here at load time. The elapsed
        // time is truncated to whole minutes, so with a duration of 90 an age of 90 minutes 30
        // seconds gives 90, which is not greater than 90, and the group is kept; at 91 minutes
        // clearTheOpenGroup wipes both memory and the stored keys.
        if (openGroup.groupDuration > 0){
            final Date created = SLTimeUtil.serverStringToDate(openGroup.groupCreated);
            final long diffInMillis = new Date().getTime() - created.getTime();
            final long diffInMinutes = diffInMillis / 1000 / 60;
            if (diffInMinutes > openGroup.groupDuration)
                clearTheOpenGroup();
        }


        // A null default lets a missing key be told apart from a stored value.
        final String szQuickMessages = sharedPreferences.getString("sl_key_saved_quick_messages", null);

        quickMessages.clear();
        // When the key is missing, empty or an empty JSON array, the ten localized defaults are
        // seeded. setQuickMessages also fills quickMessages and stores them as JSON, so later
        // loads take the parsing branch instead.
        if ((szQuickMessages == null) || szQuickMessages.isEmpty() || szQuickMessages.equalsIgnoreCase("[]")) {
            final ArrayList<String> defaultMessages = new ArrayList<> ();
            defaultMessages.add(SLAndroidPlatform.getApplication().getString(R.string.awesome_conditions_at_here));
            defaultMessages.add(SLAndroidPlatform.getApplication().getString(R.string.wait_for_me_at_here));
            defaultMessages.add(SLAndroidPlatform.getApplication().getString(R.string.meet_for_lunch));
            defaultMessages.add(SLAndroidPlatform.getApplication().getString(R.string.waiting_for_you_at_here));
            defaultMessages.add(SLAndroidPlatform.getApplication().getString(R.string.heading_over));
            defaultMessages.add(SLAndroidPlatform.getApplication().getString(R.string.come_to_here));
            defaultMessages.add(SLAndroidPlatform.getApplication().getString(R.string.no_lines_at_here));
            defaultMessages.add(SLAndroidPlatform.getApplication().getString(R.string.doing_here_one_more_time));
            defaultMessages.add(SLAndroidPlatform.getApplication().getString(R.string.yes));
            defaultMessages.add(SLAndroidPlatform.getApplication().getString(R.string.no));
            setQuickMessages(defaultMessages);
        } else {
            try
            {
                final JSONArray jsonQuickMessages = new JSONArray(szQuickMessages);

                for (int i = 0; i < jsonQuickMessages.length(); i++)
                {
                    // optString yields the text form of a non-string element rather than throwing.
                    final String message = jsonQuickMessages.optString(i);

                    quickMessages.add(message);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final String szRecentInviteData = sharedPreferences.getString("sl_key_saved_recent_invites", null);
        // With nothing stored, recentInvites stays empty.
        if ((szRecentInviteData == null) || szRecentInviteData.isEmpty() || szRecentInviteData.equalsIgnoreCase("[]")) {
            //nothing
        } else {
            try
            {
                final JSONArray jsonRecentInvites = new JSONArray(szRecentInviteData);
                for (int i = 0; i < jsonRecentInvites.length(); i++)
                {
                    // getJSONObject and getString throw on a missing key or wrong type, which ends
                    // the whole loop. Invites added before that point remain, while the failing
                    // invite and all later ones are dropped, because an invite is added only after
                    // all its contacts are read.
                    final SLRecentInvite recentInvite = new SLRecentInvite();
                    final JSONObject jsonRecentInvite = jsonRecentInvites.getJSONObject(i);

                    // These key names must match the ones written in setRecentInvites.
                    recentInvite.mTimestamp = jsonRecentInvite.getString("timestamp");

                    final JSONArray jsonRecentContacts = jsonRecentInvite.getJSONArray("contacts");
                    for (int ic=0; ic < jsonRecentContacts.length(); ic++)
                    {
                        final JSONObject jsonRecentContact = jsonRecentContacts.getJSONObject(ic);
                        final SLRecentContact recentContact = new SLRecentContact();
                        recentContact.mDisplay = jsonRecentContact.getString("display");
                        recentContact.mEmail = jsonRecentContact.getString("email");
                        recentContact.mFirstname = jsonRecentContact.getString("firstname");
                        recentContact.mLastname = jsonRecentContact.getString("lastname");
                        recentContact.mSMSNumber = jsonRecentContact.getString("smsnumber");

                        recentInvite.maContacts.add(recentContact);
                    }

                    recentInvites.add(recentInvite);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void defaultUnitsToMetric() {
        defaultToImperial = false;
    }

    public static SLAppPrefs getInstance() {
        if (instance == null)
            instance = new SLAppPrefs();

        return instance;
    }

    public int getImperialUnits() {
        return imperialUnits;
    }

    /**
     * Returns a new list, so adding or removing entries does not change the stored messages; use
     * setQuickMessages for that.
     */
    public ArrayList<String> getQuickMessages() {
        final ArrayList<String> copy = new ArrayList<>(quickMessages);

        return copy;
    }

    /**
     * Flattens all invites in stored order and keeps the first occurrence of each contact
     * according to matches. That comparison uses email, SMS number, first and last name
     * case-insensitively and ignores the display name. For example, a contact with email "A@x" in
     * one invite and "a@x" in a later one, with the same other fields, is returned once. The
     * returned objects are the same ones held by the invites.
     */
    public ArrayList<SLRecentContact> getRecentContacts() {
        final ArrayList<SLRecentContact> recentContacts = new ArrayList<>();

        for (int irecentInvites=0; irecentInvites < recentInvites.size(); irecentInvites++) {
            final SLRecentInvite recentInvite = recentInvites.get(irecentInvites);

            for (int icontacts=0; icontacts < recentInvite.maContacts.size(); icontacts++) {

                final SLRecentContact recentContact = recentInvite.maContacts.get(icontacts);

                boolean found = false;
                for (int ic=0; ic < recentContacts.size(); ic++) {
                    final SLRecentContact maybeDup = recentContacts.get(ic);
                    if (maybeDup.matches(recentContact)) {
                        found = true;
                        break;
                    }
                }

                if (!found)
                    recentContacts.add(recentContact);
            }
        }

        return recentContacts;
    }

    /**
     * A new list holding the same invite objects, so editing an invite's contacts through it
     * changes the cached data, although nothing is persisted.
     */
    public ArrayList<SLRecentInvite>  getRecentInvites() {
        final ArrayList<SLRecentInvite> copy = new ArrayList<>(recentInvites);

        return copy;
    }

    public int getSunlightMode() { return sunlightMode; }

    public SLOpenGroup getTheOpenGroup() { return openGroup; }

    /**
     * Bypasses the cached fields: values written or read here under this class's own keys do not
     * update fields such as sunlightMode until the next process start.
     */
    public int loadPreferenceNumber(final String theKey) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SLAndroidPlatform.getApplication());
        return sharedPreferences.getInt(theKey, 0);
    }

    public String loadPreferenceString(final String theKey) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SLAndroidPlatform.getApplication());
        return sharedPreferences.getString(theKey, null);
    }

    /**
     * apply updates the in-memory SharedPreferences at once and writes to disk in the background.
     */
    public void savePreferenceNumber(final String theKey, final int value) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SLAndroidPlatform.getApplication());
        final SharedPreferences.Editor sharedPreferecesEditor = sharedPreferences.edit();

        sharedPreferecesEditor.putInt(theKey, value);
        sharedPreferecesEditor.apply();
    }

    public void savePreferenceString(final String theKey, final String s) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SLAndroidPlatform.getApplication());
        final SharedPreferences.Editor sharedPreferecesEditor = sharedPreferences.edit();

        sharedPreferecesEditor.putString(theKey, s);
        sharedPreferecesEditor.apply();
    }

    public void setImperialUnits(final int value) {
        // Skips the write when the value is unchanged.
        if (imperialUnits != value) {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SLAndroidPlatform.getApplication());
            final SharedPreferences.Editor sharedPreferecesEditor = sharedPreferences.edit();

            imperialUnits = value;
            sharedPreferecesEditor.putInt("sl_key_saved_imperial_units", value);
            sharedPreferecesEditor.apply();
        }
    }

    /**
     * Replaces both the in-memory list and the stored JSON. An empty list stores null under the
     * key, which SharedPreferences treats as a removal, so loadPreferences seeds the defaults
     * again on the next start.
     */
    public void setQuickMessages(final List<String> messages) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SLAndroidPlatform.getApplication());
        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        quickMessages.clear();
        if (!messages.isEmpty()) {
            final JSONArray jsonArray = new JSONArray();
            for (int i=0; i < messages.size(); i++) {
                final String s = messages.get(i);

                jsonArray.put(s);
                quickMessages.add(s);
            }
            sharedPreferencesEditor.putString("sl_key_saved_quick_messages", jsonArray.toString());
        } else {
            sharedPreferencesEditor.putString("sl_key_saved_quick_messages", null);
        }

        sharedPreferencesEditor.apply();
    }

    public void setRecentInvites(final List<SLRecentInvite> invites) {
        // An empty list returns without doing anything, so this method cannot clear the stored or
        // cached invites.
        if (!invites.isEmpty()) {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SLAndroidPlatform.getApplication());
            final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

            recentInvites.clear();
            // n counts the invites kept, capped at 20, and input order is preserved. For example,
            // with 25 inputs where the third has the same contacts as the first, the third is
            // skipped and inputs 1, 2 and 4 to 21 are kept; the loop still visits the rest but
            // adds nothing.
            int n = 0;
            for (int i = 0; i < invites.size(); i++) {
                if (n < 20) {
                    final SLRecentInvite recentInvite = invites.get(i);
                    boolean bSameAlready = false;
                    // An input is skipped when an invite already kept has the same contacts,
                    // whatever its timestamp.
                    for (int irecentInviteRecents = 0; (irecentInviteRecents < recentInvites.size()) && !bSameAlready; irecentInviteRecents++) {
                        final SLRecentInvite recentInviteRecents = recentInvites.get(irecentInviteRecents);
                        if (recentInvite.hasSameContacts(recentInviteRecents))
                            bSameAlready = true;
                    }

                    if (!bSameAlready) {
                        recentInvites.add(recentInvite);
                        n++;
                    }
                }
            }

            // Serializes the filtered recentInvites rather than the input list.
            final JSONArray jsonArray = new JSONArray();

            try {
                for (int i = 0; i < recentInvites.size(); i++) {
                    final SLRecentInvite recentInvite = recentInvites.get(i);
                    final JSONObject jsonInvite = new JSONObject();

                    jsonInvite.put("timestamp", recentInvite.mTimestamp);
                    final JSONArray jsonRecentContacts = new JSONArray();
                    for (int ii = 0; ii < recentInvite.maContacts.size(); ii++) {
                        final SLRecentContact recentContact = recentInvite.maContacts.get(ii);

                        final JSONObject jsonRecentContact = new JSONObject();
                        jsonRecentContact.put("display", recentContact.mDisplay);
                        jsonRecentContact.put("email", recentContact.mEmail);
                        jsonRecentContact.put("firstname", recentContact.mFirstname);
                        jsonRecentContact.put("lastname", recentContact.mLastname);
                        jsonRecentContact.put("smsnumber", recentContact.mSMSNumber);

                        jsonRecentContacts.put(jsonRecentContact);
                    }
                    jsonInvite.put("contacts", jsonRecentContacts);
                    jsonArray.put(jsonInvite);
                }
                sharedPreferencesEditor.putString("sl_key_saved_recent_invites", jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sharedPreferencesEditor.apply();
        }
    }

    public void setSunlightMode(final int value) {
        if (sunlightMode != value) {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SLAndroidPlatform.getApplication());
            final SharedPreferences.Editor sharedPreferecesEditor = sharedPreferences.edit();

            sunlightMode = value;
            sharedPreferecesEditor.putInt("sl_key_saved_sunlight_mode", value);
            sharedPreferecesEditor.apply();
        }
    }

    /**
     * Overwrites and persists all four fields. The duration is taken as minutes, and groupCreated
     * is parsed by SLTimeUtil.serverStringToDate on the next load whenever the duration is
     * positive.
     */
    public void setTheOpenGroup(final String groupGuid, final String groupResortGuid, final String groupCreated, final int groupDuration) {
        openGroup.groupGuid = groupGuid;
        openGroup.groupResortGuid = groupResortGuid;
        openGroup.groupCreated = groupCreated;
        openGroup.groupDuration = groupDuration;

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SLAndroidPlatform.getApplication());
        final SharedPreferences.Editor sharedPreferecesEditor = sharedPreferences.edit();

        sharedPreferecesEditor.putString("sl_key_saved_open_group_guid", openGroup.groupGuid);
        sharedPreferecesEditor.putString("sl_key_saved_open_group_resortguid", openGroup.groupResortGuid);
        sharedPreferecesEditor.putString("sl_key_saved_open_group_created", openGroup.groupCreated);
        sharedPreferecesEditor.putInt("sl_key_saved_open_group_duration", openGroup.groupDuration);
        sharedPreferecesEditor.apply();
    }

    /**
     * Restores the same empty values the holder starts with, which makes validOpenGroup return
     * false.
     */
    public void clearTheOpenGroup() {
        openGroup.groupGuid = "";
        openGroup.groupResortGuid = "";
        openGroup.groupCreated = "";
        openGroup.groupDuration = 0;

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SLAndroidPlatform.getApplication());
        final SharedPreferences.Editor sharedPreferecesEditor = sharedPreferences.edit();

        sharedPreferecesEditor.putString("sl_key_saved_open_group_guid", openGroup.groupGuid);
        sharedPreferecesEditor.putString("sl_key_saved_open_group_resortguid", openGroup.groupResortGuid);
        sharedPreferecesEditor.putString("sl_key_saved_open_group_created", openGroup.groupCreated);
        sharedPreferecesEditor.putInt("sl_key_saved_open_group_duration", openGroup.groupDuration);
        sharedPreferecesEditor.apply();
    }

    /**
     * Only the group id and creation time are checked. The duration is enforced only at load, so a
     * group can outlive its duration within one run.
     */
    public boolean validOpenGroup() {
        return  (openGroup.groupGuid.length() > 0) &&
                (openGroup.groupCreated.length() > 0);
    }

    public int loadPreferenceNumber(final String theKey, final int defaultValue) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SLAndroidPlatform.getApplication());
        return sharedPreferences.getInt(theKey, defaultValue);
    }

    public static class SLOpenGroup {
        public String groupGuid = "";
        public String groupResortGuid = "";
        public String groupCreated = "";
        public int groupDuration = 0;
    }

    public static class SLRecentInvite {
        public String mTimestamp;
        public ArrayList<SLRecentContact> maContacts = new ArrayList<> ();

        /**
         * True when both invites have the same number of contacts and every contact here matches
         * some contact in the other. Repeats are not counted: [A, A] against [A, B] has equal
         * sizes, and each A finds A, so the result is true.
         */
        private boolean hasSameContacts(final SLRecentInvite recentInvite) {
            if (maContacts.size() != recentInvite.maContacts.size())
                return false;

            for (SLRecentContact recentContact : maContacts) {

                boolean bSame = false;
                for (SLRecentContact recentContact2 : recentInvite.maContacts)
                    if (recentContact.matches(recentContact2))
                        bSame = true;

                if (!bSame)
                    return false;
            }

            return true;
        }
    }

    public static class SLRecentContact {
        public String mDisplay = "";
        public String mEmail = "";
        public String mFirstname = "";
        public String mLastname = "";
        public String mSMSNumber = "";

        /**
         * Compares four fields case-insensitively; the display name does not take part.
         */
        private boolean matches(final SLRecentContact recentContact) {
            return  recentContact.mEmail.equalsIgnoreCase(mEmail) &&
                    recentContact.mSMSNumber.equalsIgnoreCase(mSMSNumber) &&
                    recentContact.mFirstname.equalsIgnoreCase(mFirstname) &&
                    recentContact.mLastname.equalsIgnoreCase(mLastname);
        }
    }
}
