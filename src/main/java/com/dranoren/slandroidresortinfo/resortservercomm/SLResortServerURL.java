package com.dranoren.slandroidresortinfo.resortservercomm;

import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLGuid;
import com.dranoren.slandroidplatform.servercomm.SLServerURL;

import java.util.Locale;

/** Creates resort server URL's, singleton.
* @note URL's are constructed in the local, dev or live context depending on SLServerURL.isLocal / isDev.
*/
public class SLResortServerURL {

    /**
     * Holds the single instance; getInstance creates it on the first call and returns the same
     * object after that.
     */
    private static SLResortServerURL smpInstance = null;

    /**
     * All three sub-dirs start empty, so zip URLs have an empty path segment until
     * setResortZipPaths is called.
     */
    private String mResortZipPathProd = "";   // sub-dir in Prod CDN where the resort info zip lives
    private String mResortZipPathDev = "";    // sub-dir in Dev CDN where the resort info zip lives
    private String mResortZipPathLocal = "";  // sub-dir in CDN where the local testing resort info zip lives

    private String mJoinLeaderboardURLTextString = "leaderboards";  // can be replaced via setJoinLeaderboardURLTextString

    /** private constructor */
    private SLResortServerURL() {
    }

    /** Get singleton instance */
    public static SLResortServerURL getInstance() {
        if (smpInstance == null) {
            smpInstance = new SLResortServerURL();
        }
        return smpInstance;
    }

    // MARK: URLs

    /** Full URL for resortInfo zip file query (uses @link SLAppInfo.skilynxAppGuid)
     */
    public String resortInfoZIPURL() {
        // Local is checked before dev, so the local path wins when both flags are set; the prod
        // path is used only when neither is set.
        String zipPath = mResortZipPathProd;
        if (SLServerURL.getInstance().isLocal()) {
            zipPath = mResortZipPathLocal;
        } else if (SLServerURL.getInstance().isDev()) {
            zipPath = mResortZipPathDev;
        }
        // An empty path is only logged; the URL is still returned, e.g.
        // ".../resort_info/abc//resortinfo.zip". A null path set through setResortZipPaths throws
        // NullPointerException here.
        if (zipPath.isEmpty()) {
            SLLog.error("NO RESORT INFO ZIP URL SPECIFIED");
        }
        String urlString = SLAppInfo.setting("ski.cdn.url", "https://cdn.appcdn.example") + "/resort_info/" + SLAppInfo.getInstance().skilynxAppGuid + "/";
        urlString = urlString + zipPath + "/resortinfo.zip";
        return urlString;
    }

    /** Full URL for resort info query (uses @link SLAppInfo.skilynxAppGuid)
     */
    public String resortInfoQueryURL() {
        // Unlike the zip URLs, API URLs start from baseServerURLString, so the host itself follows
        // the SLServerURL environment.
        String urlSuffix = "/api/resorts/view/" + SLAppInfo.getInstance().skilynxAppGuid + ".json";
        return SLServerURL.getInstance().baseServerURLString().concat(urlSuffix);
    }

    /** Text used when prompting the user to join a leaderboard
     */
    public String joinLeaderboardURLTextString() {
        return mJoinLeaderboardURLTextString;
    }

    /** Full URL for reporting achievement data: [baseURL]/api/achievements/save_data/[GUID].json
     * @param inAchievementGUID The GUID placed in the URL.
     */
    public String achievementDataAddURL(SLGuid inAchievementGUID) {
        String base = SLServerURL.getInstance().baseServerURLString();
        // Locale.US keeps the formatting independent of the device locale. The guid text is
        // inserted unchanged, and a null SLGuid throws NullPointerException.
        return base.concat(String.format(Locale.US, "/api/achievements/save_data/%s.json", inAchievementGUID.guid));
    }

    /* ====================== *
     * ====================== *
     * ====== PRIVATE LEADERBOARD ENDPOINTS ======
     * ====================== *
     * ====================== */

    /** Full URL for create private leaderboard endpoint: [baseURL]/api/leaderboards/create.json
     */
    public String privateLeaderboardCreateQueryURL() {
        String base = SLServerURL.getInstance().baseServerURLString();
        // The format string has no arguments, so this returns the base plus the literal path.
        return base.concat(String.format(Locale.US, "/api/leaderboards/create.json"));
    }

    /** Full URL for JOIN private leaderboard endpoint: [baseURL]/api/leaderboards/join/[userGUID].json
     */
    public String privateLeaderboardJoinQueryURL(String userGUID) {
        String base = SLServerURL.getInstance().baseServerURLString();
        // Takes a plain String rather than an SLGuid; a null value is written as "null" in the
        // path by %s.
        return base.concat(String.format(Locale.US, "/api/leaderboards/join/%s.json", userGUID));
    }

    /** Full URL for LEAVE private leaderboard endpoint: [baseURL]/api/leaderboards/leave/[userGUID].json
     */
    public String privateLeaderboardLeaveQueryURL(String userGUID) {
        String base = SLServerURL.getInstance().baseServerURLString();
        return base.concat(String.format(Locale.US, "/api/leaderboards/leave/%s.json", userGUID));
    }

    /** Full URL for VIEW private leaderboard endpoint: [baseURL]/api/leaderboards/top.json
     */
    public String privateLeaderboardViewQueryURL() {
        String base = SLServerURL.getInstance().baseServerURLString();
        return base.concat(String.format(Locale.US, "/api/leaderboards/top.json"));
    }

    /* ====================== *
     * ====================== *
     * ====== NOTIFICATION ENDPOINTS ======
     * ====================== *
     * ====================== */

    /** Full URL for "check pending push notifications" endpoint: [baseURL]/api/users/notificationquery/[userGUID].json
     */
    public String notificationUserQueryURL(SLGuid userGUID) {
        String base = SLServerURL.getInstance().baseServerURLString();
        return base.concat(String.format(Locale.US, "/api/users/notificationquery/%s.json", userGUID.guid));
    }

    /* ====================== *
     * ====================== *
     * ====== LEADERBOARD ENDPOINTS ======
     * ====================== *
     * ====================== */

    /** Full URL for leaderboard query endpoint: [baseURL]/api/leaderboards/entries/[userGUID].json
     */
    public String leaderboardUserQueryURL(SLGuid userGUID) {
        String base = SLServerURL.getInstance().baseServerURLString();
        return base.concat(String.format(Locale.US, "/api/leaderboards/entries/%s.json", userGUID.guid));
    }

    /** Full URL for leaderboard opt-in update endpoint: [baseURL]/api/users/updateleaderboardoptin/[userGUID].json
     */
    public String leaderboardOptUpdateURL(SLGuid userGUID) {
        String base = SLServerURL.getInstance().baseServerURLString();
        return base.concat(String.format(Locale.US, "/api/users/updateleaderboardoptin/%s.json", userGUID.guid));
    }

    /* ====================== *
     * ====================== *
     * ====== USER PREFERENCES ENDPOINTS ======
     * ====================== *
     * ====================== */

    /**  Full URL for user prefs update endpoint: [baseURL]/api/users/updateprefs/[userGUID].json
     */
    public String prefsUpdateURL(SLGuid userGUID) {
        String base = SLServerURL.getInstance().baseServerURLString();
        return base.concat(String.format(Locale.US, "/api/users/updateprefs/%s.json", userGUID.guid));
    }

    /* ====================== *
     * ====================== *
     * ====== STRAVA ENDPOINTS ======
     * ====================== *
     * ====================== */

    /** Strava oAuth 2.0 app redirect URI:  [server_url]/stravaauthredirect/
     */
    public String stravaOauthAppRedirectUri() {
        String base = SLServerURL.getInstance().baseServerURLString();
        // Ends in a slash and has no ".json" suffix, unlike the API endpoints.
        return base.concat(String.format(Locale.US, "/stravaauthredirect/"));
    }

    /** Full URL for strava login endpoint: [baseURL]/api/users/stravaLogin/[userGUID].json
     */
    public String stravaLoginURL(SLGuid userGUID) {
        String base = SLServerURL.getInstance().baseServerURLString();
        return base.concat(String.format(Locale.US, "/api/users/stravaLogin/%s.json", userGUID.guid));
    }

    /** Full URL for strava logout endpoint: [baseURL]/api/users/unlinkstrava/[userGUID].json
     */
    public String stravaLogoutURL(SLGuid userGUID) {
        String base = SLServerURL.getInstance().baseServerURLString();
        return base.concat(String.format(Locale.US, "/api/users/unlinkstrava/%s.json", userGUID.guid));
    }

    /* ====================== *
     * ====================== *
     * ====== MISC ENDPOINTS ======
     * ====================== *
     * ====================== */

    /** Full URL for user remove endpoint: [baseURL]/api/users/triggeruserdelete/[userGUID].json
     */
    public String userDeleteTriggerURL(SLGuid userGUID) {
        String base = SLServerURL.getInstance().baseServerURLString();
        return base.concat(String.format(Locale.US, "/api/users/triggeruserdelete/%s.json", userGUID.guid));
    }

    /** URL for user query given completed object ID: [baseURL]/api/users/retrieveuserinfofromcompletedobject/[completedObjectGUID].json
     */
    public String userInfoURL(String completedObjectGUID) {
        String base = SLServerURL.getInstance().baseServerURLString();
        // The parameter is a String; a null is formatted as "null" in the path.
        return base.concat(String.format(Locale.US, "/api/users/retrieveuserinfofromcompletedobject/%s.json", completedObjectGUID));
    }

    /* ======================
     * ====================== *
     * ====== SETTERS ====== *
     * ====================== *
     * ====================== */

    /** Sets the resort zip sub-dir paths (overrides defaults) */
    public void setResortZipPaths(String resortZipPathProd, String resortZipPathDev, String resortZipPathLocal) {
        // No checks are made. A null here later throws in resortInfoZIPURL but appears as "null"
        // in campaignZIPURL.
        mResortZipPathProd = resortZipPathProd;
        mResortZipPathDev = resortZipPathDev;
        mResortZipPathLocal = resortZipPathLocal;
    }

    /**
     * Replaces the text returned by joinLeaderboardURLTextString, which is "leaderboards" by
     * default.
     */
    public void setJoinLeaderboardURLTextString(String inString) {
        mJoinLeaderboardURLTextString = inString;
    }

    /* ====================== *
     * ====================== *
     * ====== NEW CAMPAIGN ENDPOINTS ======
     * ====================== *
     * ====================== */

    /** Full URL for campaign JSON zip file query (uses @link SLAppInfo.skilynxAppGuid)
     * @param campaignSubdomain The campaign zip file name, without extension
     */
    public String campaignZIPURL(String campaignSubdomain) {
        // Uses the same environment choice as resortInfoZIPURL but never logs an empty path.
        // Example: guid "abc", path "v2" and subdomain "spring" give
        // ".../campaigns/abc/v2/spring.zip".
        String zipPath = mResortZipPathProd;
        if (SLServerURL.getInstance().isLocal()) {
            zipPath = mResortZipPathLocal;
        } else if (SLServerURL.getInstance().isDev()) {
            zipPath = mResortZipPathDev;
        }
        String urlString = SLAppInfo.setting("ski.cdn.url", "https://cdn.appcdn.example") + "/campaigns/" + SLAppInfo.getInstance().skilynxAppGuid + "/";
        urlString = urlString + zipPath + "/" + campaignSubdomain + ".zip";
        return urlString;
    }

}
