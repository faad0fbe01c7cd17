/*
 * Configures one white-label resort app at startup and keeps its per-resort display state.
 * initializeApp matches the app guid to a hard-coded configuration. It pushes server paths, app
 * identity, colors, fonts and the resort list into shared platform singletons, selects the default
 * resort and logs in any saved user. The single instance is created only inside initializeApp and
 * registers itself as the platform handler. It holds the current resort guid, two per-resort
 * visibility maps and the preference key for this app's user guid. setCurrentResort re-skins
 * shared asset fields when a multi-resort app switches resort. The leaderboard and registration
 * helpers save results locally and then forward them to an optional handler.
 */
package com.dranoren.slandroidalterrawl;

import android.graphics.Typeface;

import com.dranoren.slandroidalterrawl.alterrawlservercomm.SLAlterraWLServerComm;
import com.dranoren.slandroidalterrawl.resortdata.SLAlterraWLBots;
import com.dranoren.slandroidalterrawl.resortdata.SLResortBearMountainData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortBlueMountainONData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortBlueMountainONSummerData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortCrystalMountainData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortDeerValleyData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortJuneMtData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortMammothData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortSnowSummitData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortSnowValleyData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortSnowshoeData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortSolitudeData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortSteamboatData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortStrattonData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortSugarbushData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortTremblantData;
import com.dranoren.slandroidalterrawl.resortdata.SLResortWinterParkData;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLLocationMgr;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay;
import com.dranoren.slandroidplatform.servercomm.SLServerURL;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfo;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfoPrefs;
import com.dranoren.slandroidresortinfo.info.SLAchievementMgr;
import com.dranoren.slandroidresortinfo.info.SLLeaderboardMgr;
import com.dranoren.slandroidresortinfo.info.SLLiftStatusObj;
import com.dranoren.slandroidresortinfo.info.SLResortInfoMgr;
import com.dranoren.slandroidresortinfo.resortservercomm.SLLeaderboardQuery;
import com.dranoren.slandroidresortinfo.resortservercomm.SLResortServerComm;
import com.dranoren.slandroidresortinfo.resortservercomm.SLResortServerURL;
import com.dranoren.slandroidui.SLAndroidUI;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//*****************************************************************
//
// Main module for the white-label resort apps (SLAndroidResortInfo, SLAndroidPlatform with WhiteLabel UI skin).
//
//*****************************************************************

public class SLAndroidAlterraWL implements SLAndroidPlatform.SLPlatformHandler
{
    //*****************************************************************
    //
    // Static members
    //
    //*****************************************************************

    private static final boolean assertionsOff = true;		// For disabling assertions below
    /**
     * Assigned only inside initializeApp and never cleared in this class. Its being non-null is
     * what makes any later initializeApp call return early.
     */
    private static SLAndroidAlterraWL instance;				// Single instance of class

    // Fonts
    private static Typeface boldFont;
    /**
     * Both fonts stay null until initializeApp creates them, so the two font getters return null
     * if called earlier.
     */
    private static Typeface regularFont;


    //*****************************************************************
    //
    // Instance members
    //
    //*****************************************************************

    private final HashMap liftTrailButtonVisibility;		// 1/0 per resort guid for whether to show the "lifts opened/closed" and "runs opened/closed" buttons on the main page
    /**
     * Uses the same 1/0 scheme as liftTrailButtonVisibility, and a resort with no entry is treated
     * as shown. Unlike the lift/trail map, changes made through showGroomingMap post no EventBus
     * event.
     */
    private final HashMap groomingMapVisibility;			// 1/0 per resort guid for whether to show the grooming maps on the Trails view
    /**
     * Starts empty. initializeApp replaces it with the matched branch's resortGuid through
     * setCurrentResort, so it stays empty when the app guid is unknown.
     */
    private String currentResort;							// Guid of currently selected resort
    /**
     * Only the matched branches of initializeApp assign this key. initializeApp reads the saved
     * user guid under it, and registerUserWithExternalId writes the guid under it.
     */
    private String userGuidPrefKey;							// Preference key for storing user's platform guid (which differs from app to app)


    //*****************************************************************
    //
    // Resort and app guids
    //
    //*****************************************************************

    public static final String BEAR_MOUNTAIN_RESORT_GUID = "c4d311e0-314a-4e3e-903d-c28df5a7a856";
    /**
     * App guids select one configuration branch in initializeApp. Resort guids identify entries in
     * the resort list and branches in setCurrentResort. One app guid can host several resort
     * guids.
     */
    public static final String BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID = "02b792e0-1769-4a95-897d-12216e457c7c";
    public static final String DEER_VALLEY_APP_GUID = "760aa6b8-8ba8-4cc4-b1ce-9c01cfadca25";
    public static final String DEER_VALLEY_RESORT_GUID = "5162a850-3bdd-4ab6-adc3-2e1be65514c1";
    public static final String JUNE_MOUNTAIN_APP_GUID = "b6c6605f-4e86-4466-aff6-f8ed7621652e";
    public static final String JUNE_MOUNTAIN_RESORT_GUID = "382e1530-6bb1-48c6-af2a-f9f51c3acf2a";
    public static final String MAMMOTH_APP_GUID = "7ab4149a-ca65-4f71-a034-b2d1fddc4242";
    public static final String MAMMOTH_RESORT_GUID = "e5e249d0-bd1a-4882-8ac6-54218a6222bb";
    public static final String STEAMBOAT_APP_GUID = "8acac3a9-b1f5-4328-9473-d5c32e9ea34d";
    public static final String STEAMBOAT_RESORT_GUID = "6e8c0155-01c8-4fa1-bcfc-e56bb03e0c45";
    public static final String STRATTON_APP_GUID = "41036a5a-93ea-4d52-8c28-9ff8982f70bb";
    public static final String STRATTON_RESORT_GUID = "c8930622-0128-4d7f-a33d-1791fe17279e";
    public static final String SUGARBUSH_APP_GUID = "1888fee9-367a-4213-9f14-e53aa7b77480";
    public static final String SUGARBUSH_RESORT_GUID = "9c888776-f178-4629-97a3-feff29a79088";
    public static final String WINTER_PARK_APP_GUID = "4749cb31-f9b8-490c-8b03-39bf1b64da0c";
    public static final String WINTER_PARK_RESORT_GUID = "03134600-5311-4edf-aa37-da5038d61657";
    public static final String BLUE_MOUNTAIN_APP_GUID = "79ec34dd-c8a1-40ca-8a42-9e40a44321ca";
    public static final String BLUE_MOUNTAIN_RESORT_GUID = "a56b9807-cdd2-496c-9cd2-092fac5eda3c";
    /**
     * This resort guid has no app guid of its own. It is listed as a second resort by the
     * BLUE_MOUNTAIN_APP_GUID branch of initializeApp.
     */
    public static final String BLUE_MOUNTAIN_SUMMER_RESORT_GUID = "a36952ce-f7f2-48f1-9d6c-3b06c5e0d19f";
    public static final String CRYSTAL_MOUNTAIN_APP_GUID = "66f93d15-dae3-427d-a444-0cc3fe0d55fa";
    public static final String CRYSTAL_MOUNTAIN_RESORT_GUID = "0ea07cb5-197f-4d13-a11b-0846d50d7911";
    public static final String SNOWSHOE_APP_GUID = "a2b28ab0-65ce-4df1-b146-86f590fe59e8";
    public static final String SNOWSHOE_RESORT_GUID = "41ffd94e-d6b0-4ca7-8f87-745b6168bc6d";
    public static final String SOLITUDE_APP_GUID = "1f50fd5e-2c83-494e-88ce-c12b52e4207e";
    public static final String SOLITUDE_RESORT_GUID = "cea259d7-7ce9-4d3f-8716-9750c904d06d";
    public static final String TREMBLANT_APP_GUID = "3d0b0b3a-f9c3-4dac-a324-bd1077662662";
    public static final String TREMBLANT_RESORT_GUID = "07cac224-1a87-473c-a74e-d7bd163b0f6e";

    /**
     * These two resort guids have no app guid either. They are hosted by the
     * BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID branch next to BEAR_MOUNTAIN_RESORT_GUID, and each gets
     * its own skin in setCurrentResort.
     */
    public static final String SNOW_SUMMIT_RESORT_GUID = "491d35a3-9fdb-4030-b7f4-3e9006f32b84";
    public static final String SNOW_VALLEY_RESORT_GUID = "bf41949a-f1b6-48c1-8fff-7442f65c0167";


    //*****************************************************************
    //
    // Class for passing data to fragment(s) to enable/disable the "lifts open/closed" and "runs open/closed" buttons on the main page.
    //
    //*****************************************************************

    public static class DATA_SHOW_LIFT_TRAIL_BUTTON_UPDATE
    {
    }


    //*****************************************************************
    //
    // Callback interface for leaderboard opt-in/out results
    //
    //*****************************************************************

    public interface LeaderboardHandler
    {
        /**
         * Called at most once per doLeaderboardOptInOut request, and only after the local opt-in
         * preference has been saved.
         */
        void success();
        /**
         * Receives the server layer's error string unchanged. No local preference is written on
         * this path or on failure.
         */
        void connectionFailure(String error);
        void failure(String error);
    }


    //*****************************************************************
    //
    // Private singleton access constructor
    //
    //*****************************************************************

    private SLAndroidAlterraWL()
    {
        // Set up liftTrailButtonVisibility map to track which resorts have "lifts open" and "runs open" counts visible
        liftTrailButtonVisibility = new HashMap<String, Integer>();
        // Both maps start empty, so every resort reads as visible until showLiftTrailButtons or
        // showGroomingMap records a 0 for its guid.
        groomingMapVisibility = new HashMap<String, Integer>();

        // Both strings start empty. initializeApp fills currentResort through setCurrentResort and
        // fills userGuidPrefKey inside the matched branch.
        currentResort = "";
        userGuidPrefKey = "";

        // Registering as the platform handler routes userLogout and userRegistered callbacks to
        // this instance. The constructor is private and called only from the guarded code in
        // initializeApp, so this registration happens at most once.
        SLAndroidPlatform.getInstance().platformHandler = this;
        // The returned object is discarded. The call only forces the server singleton into
        // existence together with this one.
        SLAlterraWLServerComm.getInstance();            // Initialize the server component
    }


    //*****************************************************************
    //
    // Clear all the coach mark seen flags so that each app will show them again (helpful when testing)
    //
    //*****************************************************************

    public static void clearCoachMarkSeenFlags()
    {
        // Writing 0 to all three flags makes each coach-mark screen read as unseen again. Only app
        // preferences are touched, and the singleton instance is not used, so this does not depend
        // on initializeApp.
        SLAndroidAlterraWLAppPrefs.getInstance().setSawAddFriendsCoachMarks(0);
        SLAndroidAlterraWLAppPrefs.getInstance().setSawStatsScreenCoachMarks(0);
        SLAndroidAlterraWLAppPrefs.getInstance().setSawTrackingScreenCoachMarks(0);
    }


    //*****************************************************************
    //
    // Send a server message to opt the user in or out of leaderboards.  The handler, if any, is told of success or failure.
    //
    //*****************************************************************

    public static void doLeaderboardOptInOut(boolean ioOptedIn, final LeaderboardHandler ioHandler)
    {
        // The local opt-in preference is written only after the server reports success. A failed
        // or unreachable request therefore leaves getLeaderboardOptInOutState as it was. This
        // method never reads instance.
        SLResortServerComm.getInstance().leaderboardQuery.doOptInOut(ioOptedIn, new SLLeaderboardQuery.LeaderboardOptInOutHandler()
        {
            @Override
            public void success()
            {
                // Stores 1 for opted in and 0 for opted out. getLeaderboardOptInOutState turns it
                // back into a boolean with a greater-than-zero test.
                SLAndroidResortInfoPrefs.getInstance().setLeaderboardsOptIn(ioOptedIn == true ? 1 : 0);

                // The handler is optional. With null, the preference is still saved and the call
                // ends without any notification.
                if (ioHandler != null)
                    ioHandler.success();
            }

            @Override
            public void connectionFailure(String ioError)
            {
                // Failures are only forwarded with their error string. Nothing is saved, so the
                // previously stored opt-in state stands.
                if (ioHandler != null)
                    ioHandler.connectionFailure(ioError);
            }

            @Override
            public void failure(String ioError)
            {
                // Behaves like connectionFailure: it forwards the error when a handler exists and
                // changes no preferences.
                if (ioHandler != null)
                    ioHandler.failure(ioError);
            }
        });
    }


    //*****************************************************************
    //
    // Boldface font accessor
    //
    //*****************************************************************

    public static Typeface getBoldFont()
    {
        // Returns null before initializeApp, because the font is created there rather than in a
        // static initializer.
        return boldFont;
    }


    //*****************************************************************
    //
    // Return current resort (the one we're looking at data for).  This is not necessarily the resort we're currently at (GPS)
    //
    //*****************************************************************

    public static String getCurrentResort()
    {
        // Reads the singleton without a null check, so initializeApp must have run first. For an
        // unknown app guid this returns an empty string, because the fallback branch uses an empty
        // resortGuid.
        return instance.currentResort;
    }


    //*****************************************************************
    //
    // Return whether the user is opted in or out of leaderboards as tracking on this device.  Note that this information is stored locally and is not perfectly
    // accurate in case the tracking user is opted in via a different device.
    //
    //*****************************************************************

    public static boolean getLeaderboardOptInOutState()
    {
        // Any positive stored value counts as opted in. userRegistered may store whatever integer
        // the server sends, and userLogout resets the value to 0.
        return SLAndroidResortInfoPrefs.getInstance().getLeaderboardsOptIn() > 0;
    }


    //*****************************************************************
    //
    // Regular font accessor
    //
    //*****************************************************************

    public static Typeface getRegularFont()
    {
        // Returns null before initializeApp, like getBoldFont.
        return regularFont;
    }


    //*****************************************************************
    //
    // Initialize the app for the current resort.
    //
    //*****************************************************************

    public static void initializeApp(String ioAppGuid)
    {
        // Every branch of the app guid chain below assigns each of these locals, including the
        // final else. The Java compiler therefore treats them as definitely assigned where the
        // shared setup code reads them.
        int resortLogoId;					// Logo to display in title bar
        int trackingIconId;                 // R.drawable.id of the icon for the currently-tracking notification
        int resortParkingMapId;             // R.drawable.id of the parking map for this resort
        int resortPrimaryColor;
        int linkButtonColor;
        int generalButtonColor;
        int pageBackgroundColor;

        String appName;						// App name
        String skilynxAppGuid;				// Its app guid
        String appTimezone;					// Timezone string used by the server
        String resortGuid;					// Resort's guid
        String urlScheme;					// App url scheme
        String joinURLString;				// Text string to put in Join URLs
        String joinDomain;					// Domain for joining the resort
        String leaderboardQueryString;		// Text string for the join leaderboard URLs
        String baseURL;						// HTTPS url to send server requests to
        String resortPath1;					// First zip path used to retrieve the current resort's data
        String resortPath2;					// Second zip path used to retrieve the current resort's data

        // Makes initialization one-shot. A second call with any app guid, even a different one,
        // returns without changing configuration, resort list or current resort.
        if (instance != null)
            return;

        // The instance has to exist before the branches, because each matched branch writes
        // instance.userGuidPrefKey. The constructor also wires the platform handler.
        instance = new SLAndroidAlterraWL();

        // The season is set to 1 for every app guid, before any resort data is built.
        SLAndroidResortInfo.getInstance().setSeason(1);

        // The matched branch fills this list with one entry per resort the app hosts, from one
        // entry up to three. It stays empty for an unknown app guid.
        ArrayList<SLResortListEntry> resortList = new ArrayList<SLResortListEntry>();


        //*****************************************************************
        //
        // Deer Valley
        //
        //*****************************************************************

        if (ioAppGuid.equalsIgnoreCase(DEER_VALLEY_APP_GUID))
        {
            // Each branch assigns the same group of values. The guid test uses equalsIgnoreCase,
            // so an upper-case ioAppGuid selects the same branch. baseURL is not used directly:
            // the shared code later passes it to SLAppInfo.setting with the ski.server.url key.
            baseURL = "https://site01.service.example";
            resortPath1 = "9fd9eb88-aefa-4f92-a7b2-1d3e0a069f21";
            resortPath2 = "86974de9-80e9-4db6-925b-0187cbc34a92";
            appName = "Deer Valley";
            resortGuid = "5162a850-3bdd-4ab6-adc3-2e1be65514c1";
            urlScheme = "sldeervalley";
            joinURLString = "join_deervalley";
            joinDomain = "joindeervalley";
            leaderboardQueryString = "leaderboard_deervalley";
            appTimezone = "America/Denver";
            skilynxAppGuid = "760aa6b8-8ba8-4cc4-b1ce-9c01cfadca25";
            resortLogoId = R.drawable.deer_valley_white;
            // Colors are Android color ints as used by the graphics API. They are copied into the
            // shared asset and UI singletons after the branch chain.
            resortPrimaryColor = -16750777;
            linkButtonColor = -16750777;
            generalButtonColor = -6061012;
            trackingIconId = R.drawable.ic_tracking_dearvalley;
            resortParkingMapId = R.drawable.deervalley_parking;
            pageBackgroundColor = -921620;
            // A different key per app keeps each app's saved user guid separate, even when several
            // apps share one preference store.
            instance.userGuidPrefKey = "SL_DEER_VALLEY_USER_GUID";

            // Add the resort(s) that are hosted by this app
            resortList.add(new SLResortListEntry("Deer Valley", "5162a850-3bdd-4ab6-adc3-2e1be65514c1", "America/Denver", 40.638, -111.479, true)
            {
                // The entry only says how to build its data. makeResortData runs once per entry in
                // the loop after the branch chain, not at this point.
                public SLResortData makeResortData()
                {
                    return new SLResortDeerValleyData();
                }
            });
        }


        //*****************************************************************
        //
        // Mammoth
        //
        //*****************************************************************

        else if (ioAppGuid.equalsIgnoreCase(MAMMOTH_APP_GUID))
        {
            // Same set of values as the previous branch. Only the literals and the data class
            // built by the resort entry differ.
            baseURL = "https://site02.service.example";
            resortPath1 = "c5a5373d-18ca-4f6d-b9ed-09994266f7b2";
            resortPath2 = "eb3e0eb1-9d0b-4a42-9fb6-6b973a50e0e8";
            appName = "Mammoth";
            resortGuid = "e5e249d0-bd1a-4882-8ac6-54218a6222bb";
            urlScheme = "slmammoth";
            joinURLString = "join_mammoth";
            joinDomain = "joinmammoth";
            leaderboardQueryString = "leaderboard_mammoth";
            // The same timezone string is also passed as the third argument of the resort entry.
            // In a single-resort app the two agree.
            appTimezone = "America/Los_Angeles";
            skilynxAppGuid = "7ab4149a-ca65-4f71-a034-b2d1fddc4242";
            resortLogoId = R.drawable.mammoth_white;
            resortPrimaryColor = -16743489;
            linkButtonColor = -16743489;
            generalButtonColor = -110592;
            trackingIconId = R.drawable.ic_tracking_mammoth;
            resortParkingMapId = R.drawable.mammoth_parking;
            pageBackgroundColor = -921620;
            instance.userGuidPrefKey = "SL_MAMMOTH_USER_GUID";

            // The entry's second argument repeats resortGuid. Keeping them equal means the initial
            // current resort set by setCurrentResort is one of the listed resorts.
            resortList.add(new SLResortListEntry("Mammoth", "e5e249d0-bd1a-4882-8ac6-54218a6222bb", "America/Los_Angeles", 37.6408, -119.021, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortMammothData();
                }
            });
        }


        //*****************************************************************
        //
        // Winter Park
        //
        //*****************************************************************

        else if (ioAppGuid.equalsIgnoreCase(WINTER_PARK_APP_GUID))
        {
            // Same structure as the branches above.
            baseURL = "https://site03.service.example";
            resortPath1 = "22a00308-c0d9-467f-8716-3594ee2b6e9d";
            resortPath2 = "a394845c-5e60-4ca2-983d-043d188c3745";
            appName = "Winter Park";
            resortGuid = "03134600-5311-4edf-aa37-da5038d61657";
            urlScheme = "slwinterpark";
            joinURLString = "join_winterpark";
            joinDomain = "joinwinterpark";
            leaderboardQueryString = "leaderboard_winterpark";
            appTimezone = "America/Denver";
            skilynxAppGuid = "4749cb31-f9b8-490c-8b03-39bf1b64da0c";
            resortLogoId = R.drawable.winter_park_color;
            resortPrimaryColor = -16777216;
            generalButtonColor = -3665874;
            // Derived after generalButtonColor is assigned, so link buttons and CTA buttons share
            // one color in this app. Moving this line above the assignment would not compile,
            // because the local would not yet be definitely assigned.
            linkButtonColor = generalButtonColor;
            trackingIconId = R.drawable.ic_tracking_winterpark;
            resortParkingMapId = R.drawable.winterpark_parking;
            pageBackgroundColor = -921620;
            instance.userGuidPrefKey = "SL_WINTERPARK_USER_GUID";

            resortList.add(new SLResortListEntry("Winter Park", "03134600-5311-4edf-aa37-da5038d61657", "America/Denver", 39.8858, -105.762, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortWinterParkData();
                }
            });
        }


        //*****************************************************************
        //
        // Steamboat
        //
        //*****************************************************************

        else if (ioAppGuid.equalsIgnoreCase(STEAMBOAT_APP_GUID))
        {
            // Same structure as the other single-resort branches.
            baseURL = "https://site04.service.example";
            resortPath1 = "fe6bbbb9-4052-4f96-bd58-3a1d330e22fd";
            resortPath2 = "052a24d8-8fb0-4ba2-8914-4931d8522301";
            appName = "Steamboat";
            resortGuid = "6e8c0155-01c8-4fa1-bcfc-e56bb03e0c45";
            urlScheme = "slsteamboat";
            joinURLString = "join_steamboat";
            joinDomain = "joinsteamboat";
            leaderboardQueryString = "leaderboard_steamboat";
            appTimezone = "America/Denver";
            skilynxAppGuid = "8acac3a9-b1f5-4328-9473-d5c32e9ea34d";
            resortLogoId = R.drawable.steamboat_white;
            resortPrimaryColor = -14057287;
            linkButtonColor  = -14057287;
            generalButtonColor = -13877680;
            trackingIconId = R.drawable.ic_tracking_steamboat;
            resortParkingMapId = R.drawable.steamboat_parking;
            pageBackgroundColor = -921620;
            instance.userGuidPrefKey = "SL_STEAMBOAT_USER_GUID";

            resortList.add(new SLResortListEntry("Steamboat", "6e8c0155-01c8-4fa1-bcfc-e56bb03e0c45", "America/Denver", 40.4576, -106.804, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortSteamboatData();
                }
            });
        }


        //*****************************************************************
        //
        // Stratton
        //
        //*****************************************************************

        else if (ioAppGuid.equalsIgnoreCase(STRATTON_APP_GUID))
        {
            // In this branch, resortPrimaryColor, linkButtonColor and generalButtonColor all take
            // different values.
            baseURL = "https://site05.service.example";
            resortPath1 = "3fe22a1a-c461-479e-a43e-253092ee7d10";
            resortPath2 = "fcdc3418-e921-4200-9bb5-aeb7173abff2";
            appName = "Stratton";
            resortGuid = "c8930622-0128-4d7f-a33d-1791fe17279e";
            urlScheme = "slstratton";
            joinURLString = "join_stratton";
            joinDomain = "joinstratton";
            leaderboardQueryString = "leaderboard_stratton";
            appTimezone = "America/New_York";
            skilynxAppGuid = "41036a5a-93ea-4d52-8c28-9ff8982f70bb";
            resortLogoId = R.drawable.stratton_white;
            resortPrimaryColor = -16777216;
            linkButtonColor = -8387072;
            generalButtonColor = -62208;
            trackingIconId = R.drawable.ic_tracking_stratton;
            resortParkingMapId = R.drawable.stratton_parking;
            pageBackgroundColor = -921620;
            instance.userGuidPrefKey = "SL_STRATTON_USER_GUID";

            resortList.add(new SLResortListEntry("Stratton", "c8930622-0128-4d7f-a33d-1791fe17279e", "America/New_York", 43.1129, -72.9072, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortStrattonData();
                }
            });
        }


        //*****************************************************************
        //
        // Sugarbush
        //
        //*****************************************************************

        else if (ioAppGuid.equalsIgnoreCase(SUGARBUSH_APP_GUID))
        {
            // Same structure as the other single-resort branches.
            baseURL = "https://site06.service.example";
            resortPath1 = "14924a3a-a533-45a7-aa69-2ea7c2031228";
            resortPath2 = "cc84a28a-94a1-4fe8-ae78-9fa7c15d1bda";
            appName = "Sugarbush";
            resortGuid = "9c888776-f178-4629-97a3-feff29a79088";
            urlScheme = "slsugarbush";
            joinURLString = "join_sugarbush";
            joinDomain = "joinsugarbush";
            leaderboardQueryString = "leaderboard_sugarbush";
            appTimezone = "America/New_York";
            skilynxAppGuid = "1888fee9-367a-4213-9f14-e53aa7b77480";
            resortLogoId = R.drawable.sugarbush_white;
            resortPrimaryColor = -4580830;
            linkButtonColor = -12242903;
            // Reverse derivation of the branch that sets linkButtonColor from generalButtonColor.
            // The link color is assigned first and copied, so both button kinds match.
            generalButtonColor = linkButtonColor;
            trackingIconId = R.drawable.ic_tracking_sugarbush;
            resortParkingMapId = R.drawable.sugarbush_parking;
            // One of the few branches whose page background differs from the value most branches
            // use.
            pageBackgroundColor = -1777441;
            instance.userGuidPrefKey = "SL_SUGARBUSH_USER_GUID";

            resortList.add(new SLResortListEntry("Sugarbush", "9c888776-f178-4629-97a3-feff29a79088", "America/New_York", 44.1387, -72.8972, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortSugarbushData();
                }
            });
        }


        //*****************************************************************
        //
        // Blue Mountain
        //
        //*****************************************************************

        else if (ioAppGuid.equalsIgnoreCase(BLUE_MOUNTAIN_APP_GUID))
        {
            // This branch hosts two resorts. resortGuid names the first, which becomes the initial
            // current resort.
            baseURL = "https://site07.service.example";
            resortPath1 = "6dbefe1c-59d8-455c-8c66-f4c4942c450b";
            resortPath2 = "4b7a9317-9efe-4547-9a61-02c7ebca3dd1";
            appName = "Blue Mountain";
            resortGuid = "a56b9807-cdd2-496c-9cd2-092fac5eda3c";
            urlScheme = "slbluemountain";
            joinURLString = "join_bluemountain";
            joinDomain = "joinbluemountain";
            leaderboardQueryString = "leaderboard_bluemountain";
            appTimezone = "America/New_York";
            skilynxAppGuid = "79ec34dd-c8a1-40ca-8a42-9e40a44321ca";
            resortLogoId = R.drawable.blue_white;
            resortPrimaryColor = -16746846;
            linkButtonColor = -16746846;
            generalButtonColor = -2867163;
            trackingIconId = R.drawable.ic_tracking_bluemountain;
            resortParkingMapId = R.drawable.bluemountainon_parking;
            // The page background here is the same value the June Mountain branch uses, not the
            // one most branches use.
            pageBackgroundColor = -986896;
            instance.userGuidPrefKey = "SL_BLUEMOUNTAIN_USER_GUID";

            // The first entry's guid matches resortGuid above and BLUE_MOUNTAIN_RESORT_GUID.
            resortList.add(new SLResortListEntry("Blue Mountain", "a56b9807-cdd2-496c-9cd2-092fac5eda3c", "America/New_York", 44.5052, -80.3173, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortBlueMountainONData();
                }
            });

            // The second entry reuses the same timezone and coordinates but has its own guid and
            // data class. setCurrentResort has empty branches for both guids, so selecting either
            // keeps the app-level skin set here.
            resortList.add(new SLResortListEntry("Blue Mountain Hike", "a36952ce-f7f2-48f1-9d6c-3b06c5e0d19f", "America/New_York", 44.5052, -80.3173, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortBlueMountainONSummerData();
                }
            });
        }


        //*****************************************************************
        //
        // Crystal Mountain
        //
        //*****************************************************************

        else if (ioAppGuid.equalsIgnoreCase(CRYSTAL_MOUNTAIN_APP_GUID))
        {
            // Same structure as the other single-resort branches.
            baseURL = "https://site08.service.example";
            resortPath1 = "5ff3db38-1731-4bd2-9100-b2d0ff4629fb";
            resortPath2 = "010ae2c9-7daa-44b0-bc06-a8164a9fb10a";
            appName = "Crystal Mountain";
            resortGuid = "0ea07cb5-197f-4d13-a11b-0846d50d7911";
            urlScheme = "slcrystalmountain";
            joinURLString = "join_crystalmountain";
            joinDomain = "joincrystalmountain";
            leaderboardQueryString = "leaderboard_crystalmountain";
            appTimezone = "America/Los_Angeles";
            skilynxAppGuid = "66f93d15-dae3-427d-a444-0cc3fe0d55fa";
            resortLogoId = R.drawable.crystal_mountain_white;
            resortPrimaryColor = -16307400;
            linkButtonColor  = -5163248;
            generalButtonColor = -13076317;
            trackingIconId = R.drawable.ic_tracking_crystalmountain;
            resortParkingMapId = R.drawable.crystalmountain_parking;
            pageBackgroundColor = -921620;
            instance.userGuidPrefKey = "SL_CRYSTALMOUNTAIN_USER_GUID";

            resortList.add(new SLResortListEntry("Crystal Mountain", "0ea07cb5-197f-4d13-a11b-0846d50d7911", "America/Los_Angeles", 46.9351, -121.476, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortCrystalMountainData();
                }
            });
        }


        //*****************************************************************
        //
        // Bear Mountain, Snow Summit, and Snow Valley
        //
        //*****************************************************************

        else if (ioAppGuid.equalsIgnoreCase(BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID))
        {
            // This branch hosts three resorts. resortGuid names the first one, so setCurrentResort
            // immediately overrides the app-level colors, logo, parking map and notification icon
            // set here.
            baseURL = "https://site09.service.example";
            resortPath1 = "2eb7b4fb-0754-471b-bc1b-afd0bd942afe";
            resortPath2 = "34b41c60-1263-47b2-b32f-543004c1e896";
            // The app name covers two of the hosted resorts, while the resort list below has three
            // entries.
            appName = "Bear Mountain/Snow Summit";
            resortGuid = "c4d311e0-314a-4e3e-903d-c28df5a7a856";
            urlScheme = "slbearmountainsnowsummit";
            joinURLString = "join_bearmountainsnowsummit";
            joinDomain = "joinbearmountainsnowsummit";
            leaderboardQueryString = "leaderboard_bearmountainsnowsummit";
            appTimezone = "America/Los_Angeles";
            skilynxAppGuid = "02b792e0-1769-4a95-897d-12216e457c7c";
            resortLogoId = R.drawable.bear_mountain_white;
            resortPrimaryColor = -16744261;
            linkButtonColor = -4120523;
            // The general button color copies the link color assigned on the line before.
            generalButtonColor = linkButtonColor;
            // 0 is an app-level placeholder. The call to setCurrentResort after the branch chain
            // lands in the BEAR_MOUNTAIN_RESORT_GUID branch and assigns a real parking map id
            // before initialization finishes.
            resortParkingMapId = 0;
            pageBackgroundColor = -921620;
            trackingIconId = R.drawable.ic_tracking_bearmountain;
            instance.userGuidPrefKey = "SL_BEARMOUNTAIN_SNOWSUMMIT_USER_GUID";

            // Set up the 3 resorts that this app hosts
            resortList.add(new SLResortListEntry("Bear Mountain", "c4d311e0-314a-4e3e-903d-c28df5a7a856", "America/Los_Angeles", 34.228, -116.861, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortBearMountainData();
                }
            });

            // The guids of the second and third entries equal SNOW_SUMMIT_RESORT_GUID and
            // SNOW_VALLEY_RESORT_GUID, which setCurrentResort recognizes, so switching to them
            // changes the skin.
            resortList.add(new SLResortListEntry("Snow Summit", "491d35a3-9fdb-4030-b7f4-3e9006f32b84", "America/Los_Angeles", 34.235, -116.89, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortSnowSummitData();
                }
            });

            resortList.add(new SLResortListEntry("Snow Valley", "bf41949a-f1b6-48c1-8fff-7442f65c0167", "America/Los_Angeles", 34.225, -117.037, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortSnowValleyData();
                }
            });
        }


        //*****************************************************************
        //
        // Snowshoe Mountain
        //
        //*****************************************************************

        else if (ioAppGuid.equalsIgnoreCase(SNOWSHOE_APP_GUID))
        {
            // Same structure as the other single-resort branches.
            baseURL = "https://site10.service.example";
            resortPath1 = "7986b235-1dea-4e82-877b-b8befab924cc";
            resortPath2 = "30137609-3a9d-4ac3-88f8-2cb8104644bb";
            appName = "Snowshoe Mountain";
            resortGuid = "41ffd94e-d6b0-4ca7-8f87-745b6168bc6d";
            urlScheme = "slsnowshoe";
            joinURLString = "join_snowshoe";
            joinDomain = "joinsnowshoe";
            leaderboardQueryString = "leaderboard_snowshoe";
            appTimezone = "America/New_York";
            skilynxAppGuid = "a2b28ab0-65ce-4df1-b146-86f590fe59e8";
            resortLogoId = R.drawable.snowshoe_white;
            resortPrimaryColor = -16751454;
            linkButtonColor = -16761759;
            generalButtonColor = -11693122;
            trackingIconId = R.drawable.ic_tracking_snowshoe;
            resortParkingMapId = R.drawable.snowshoe_parking;
            pageBackgroundColor = -921620;
            instance.userGuidPrefKey = "SL_SNOWSHOE_USER_GUID";

            resortList.add(new SLResortListEntry("Snowshoe Mountain", "41ffd94e-d6b0-4ca7-8f87-745b6168bc6d", "America/New_York", 38.4123, -79.9947, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortSnowshoeData();
                }
            });
        }


        //*****************************************************************
        //
        // Solitude Mountain
        //
        //*****************************************************************

        else if (ioAppGuid.equalsIgnoreCase(SOLITUDE_APP_GUID))
        {
            // Same structure as the other single-resort branches.
            baseURL = "https://site11.service.example";
            resortPath1 = "e9d52748-09e7-44b3-9185-5c2155d647f4";
            resortPath2 = "39baee6b-d111-402f-8682-ef088fc92c7e";
            appName = "Solitude Mountain";
            resortGuid = "cea259d7-7ce9-4d3f-8716-9750c904d06d";
            urlScheme = "slsolitude";
            joinURLString = "join_solitude";
            joinDomain = "joinsolitude";
            leaderboardQueryString = "leaderboard_solitude";
            appTimezone = "America/Denver";
            skilynxAppGuid = "1f50fd5e-2c83-494e-88ce-c12b52e4207e";
            resortLogoId = R.drawable.solitude_color;
            resortPrimaryColor = -15255197;
            linkButtonColor = -16744531;
            generalButtonColor = -16732208;
            trackingIconId = R.drawable.ic_tracking_solitude;
            resortParkingMapId = R.drawable.solitude_parking;
            pageBackgroundColor = -921620;
            instance.userGuidPrefKey = "SL_SOLITUDE_USER_GUID";

            resortList.add(new SLResortListEntry("Solitude Mountain", "cea259d7-7ce9-4d3f-8716-9750c904d06d", "America/Denver", 40.6203, -111.592, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortSolitudeData();
                }
            });
        }


        //*****************************************************************
        //
        // Tremblant
        //
        //*****************************************************************

        else if (ioAppGuid.equalsIgnoreCase(TREMBLANT_APP_GUID))
        {
            // This branch and the next also set whiteHeader on the assets singleton after adding
            // their resort. No other branch writes that field.
            baseURL = "https://site12.service.example";
            resortPath1 = "62228e72-13a3-4e0f-9cde-a115967362d8";
            resortPath2 = "0b65dd33-468a-43bd-96e0-854ecaeffe17";
            appName = "Tremblant";
            resortGuid = "07cac224-1a87-473c-a74e-d7bd163b0f6e";
            urlScheme = "sltremblant";
            joinURLString = "join_tremblant";
            joinDomain = "jointremblant";
            leaderboardQueryString = "leaderboard_tremblant";
            appTimezone = "America/New_York";
            skilynxAppGuid = "3d0b0b3a-f9c3-4dac-a324-bd1077662662";
            resortLogoId = R.drawable.tremblant_color;
            resortPrimaryColor = -16777216;
            linkButtonColor  = -13876147;
            generalButtonColor = -5564115;
            trackingIconId = R.drawable.ic_tracking_tremblant;
            resortParkingMapId = R.drawable.tremblant_parking;
            pageBackgroundColor = -921620;
            instance.userGuidPrefKey = "SL_TREMBLANT_USER_GUID";

            resortList.add(new SLResortListEntry("Tremblant", "07cac224-1a87-473c-a74e-d7bd163b0f6e", "America/New_York", 46.213, -74.5849, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortTremblantData();
                }
            });

            // White header for this app
            SLAndroidAlterraWLAssets.getInstance().whiteHeader = true;
        }


        //*****************************************************************
        //
        // June Mountain
        //
        //*****************************************************************

        else if (ioAppGuid.equalsIgnoreCase(JUNE_MOUNTAIN_APP_GUID))
        {
            // Sets the same values as the other single-resort branches and also sets whiteHeader
            // after adding its resort.
            baseURL = "https://site13.service.example";
            resortPath1 = "2e1abe4d-8758-4925-a977-f90819aa9b8b";
            resortPath2 = "7056996d-fd18-4d56-9404-9eb92d87859c";
            appName = "June Mountain";
            resortGuid = "382e1530-6bb1-48c6-af2a-f9f51c3acf2a";
            urlScheme = "sljunemountain";
            joinURLString = "join_junemountain";
            joinDomain = "joinjunemountain";
            leaderboardQueryString = "leaderboard_junemountain";
            appTimezone = "America/Los_Angeles";
            skilynxAppGuid = "b6c6605f-4e86-4466-aff6-f8ed7621652e";
            resortLogoId = R.drawable.junemountain_color;
            resortPrimaryColor = -16553417;
            linkButtonColor = -16553417;
            generalButtonColor = -16605616;
            trackingIconId = R.drawable.ic_tracking_junemountain;
            resortParkingMapId = R.drawable.junemountain_parking;
            pageBackgroundColor = -986896;
            instance.userGuidPrefKey = "SL_JUNEMOUNTAIN_USER_GUID";

            resortList.add(new SLResortListEntry("June Mountain", "382e1530-6bb1-48c6-af2a-f9f51c3acf2a", "America/Los_Angeles", 37.7688, -119.09, true)
            {
                public SLResortData makeResortData()
                {
                    return new SLResortJuneMtData();
                }
            });

            // White header for this app
            SLAndroidAlterraWLAssets.getInstance().whiteHeader = true;
        }


        //*****************************************************************
        //
        // Should never get here
        //
        //*****************************************************************

        else
        {
            // An unknown guid is logged, and setup continues with empty strings and default colors
            // and drawables. The shared code below still runs, with an empty resort list, an empty
            // current resort and an empty userGuidPrefKey.
            SLLog.error("SLiOSALterraWL::initializeResort: Unknown app guid: " + ioAppGuid);
            if (!assertionsOff)
            {
                assert false;
            }

            // The empty resortGuid later reaches setCurrentResort, where it matches none of the
            // guid branches, so the default skin assigned here stays in place.
            baseURL = "";
            resortPath1 = "";
            resortPath2 = "";
            appName = "";
            resortGuid = "";
            urlScheme = "";
            joinURLString = "";
            joinDomain = "";
            leaderboardQueryString = "";
            skilynxAppGuid = "";
            appTimezone = "";
            resortPrimaryColor = -16744261;
            linkButtonColor = -16744261;
            generalButtonColor = -16744261;
            resortLogoId = R.drawable.ikon_white;
            resortParkingMapId = 0;
            trackingIconId = R.drawable.ic_tracking_notification;
            pageBackgroundColor = -921620;
        }


        //*****************************************************************
        //
        // Set app guid-specific values/overrides
        //
        //*****************************************************************

        // Enter the base URL for our production server
        SLServerURL.overrideProductionAPIURL(SLAppInfo.setting("ski.server.url", baseURL));
        // The third zip path is always passed empty. The line above sets the production API URL
        // from SLAppInfo.setting, called with the ski.server.url key and this branch's baseURL.
        SLResortServerURL.getInstance().setResortZipPaths(resortPath1, resortPath2, "");


        //*****************************************************************
        //
        // Set up other globals
        //
        //*****************************************************************

        SLAppInfo.getInstance().appName = appName;				// App name
        // Stores the branch's own lowercase literal rather than ioAppGuid. The saved guid
        // therefore has a fixed case even when the caller's differed.
        SLAppInfo.getInstance().skilynxAppGuid = skilynxAppGuid;
        SLAppInfo.getInstance().URLScheme = urlScheme;
        SLAppInfo.getInstance().joinURLString = joinURLString;
        SLAppInfo.getInstance().joinDomain = joinDomain;
        // The leaderboard string goes to the resort server URL builder, unlike the join strings,
        // which are stored on SLAppInfo.
        SLResortServerURL.getInstance().setJoinLeaderboardURLTextString(leaderboardQueryString);
        SLAppInfo.getInstance().appTimezone = appTimezone;
        // Called for every app guid, including the unknown-guid fallback.
        SLAchievementMgr.getInstance().appSupportsAchievementsAndMedals();


        //*****************************************************************
        //
        // Set resort colors and logo
        //
        //*****************************************************************

        SLAndroidUI.getInstance().generalButtonColor = generalButtonColor;       // CTA button color
        // These are app-level defaults. For the three-resort app, the setCurrentResort call below
        // replaces all of them for the default resort. For example, resortPrimaryColor goes from
        // -16744261 to -16777216, and the parking map id goes from 0 to a real drawable.
        SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor = resortPrimaryColor;
        SLAndroidAlterraWLAssets.getInstance().ctaButtonColor = generalButtonColor;
        SLAndroidAlterraWLAssets.getInstance().linkButtonColor = linkButtonColor;             // Link button color
        // The header color is the same for every app and is not changed by setCurrentResort.
        SLAndroidAlterraWLAssets.getInstance().headerColor = -7829368;                        // Header color
        SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor = pageBackgroundColor;

        // Both faces are built from the system sans-serif family. After this line getBoldFont and
        // getRegularFont stop returning null.
        boldFont = Typeface.create("sans-serif", Typeface.BOLD);
        regularFont = Typeface.create("sans-serif", Typeface.NORMAL);

        // The same Typeface objects are handed to the UI library, so its widgets and this app use
        // identical faces.
        SLAndroidUI.getInstance().setBoldFont(boldFont);
        SLAndroidUI.getInstance().setFont(regularFont);

       	// The logo and parking map ids set here are the ones that setCurrentResort may overwrite
       	// for a multi-resort app.
       	SLAndroidAlterraWLAssets.getInstance().resortLogoId = resortLogoId;					// Logo to display in navigation bar
       	SLAndroidAlterraWLAssets.getInstance().resortParkingMapId = resortParkingMapId;		// Parking map image
        // For the three-resort app, this icon is replaced almost at once by setCurrentResort.
        SLLocationMgr.setTrackingNotificationIcon(trackingIconId);

        // Set to true for every app guid.
        SLSkiSeasonDisplay.getInstance().mergeGroupsIntoOneDay = true;


        //*****************************************************************
        //
        // Set up the data classes for each resort supported by this app, and create the resort list
        //
        //*****************************************************************

        for (int i = 0; i < resortList.size(); ++i)
            resortList.get(i).resortData = resortList.get(i).makeResortData();

        // The loop just above fills resortData for each entry before the list is handed over, so
        // SLResortList receives fully built entries. makeResortData runs exactly once per entry
        // here.
        SLResortList.getInstance().setResortListEntries(resortList);


        //*****************************************************************
        //
        // Set the current resort
        //
        //*****************************************************************

        setCurrentResort(resortGuid);


        //*****************************************************************
        //
        // Set test user guids
        //
        //*****************************************************************

        SLAlterraWLBots.setBotData();


        //*****************************************************************
        //
        // Load the lift status images
        //
        //*****************************************************************

        SLLiftStatusObj.loadImages();


        //*****************************************************************
        //
        // Initialize the resort info manager
        //
        //*****************************************************************

       	SLResortInfoMgr.getInstance();


        //*****************************************************************
        //
        // If we already have a saved user guid for this app, log in the user
        //
        //*****************************************************************

        String userGuid = SLAppPrefs.getInstance().loadPreferenceString(instance.userGuidPrefKey);

        // No login happens when no guid is stored under this app's key. registerUserWithExternalId
        // writes that key when a registration succeeds.
        if (userGuid != null && !userGuid.isEmpty())
        {
            // The names come from app prefs that registerUserWithExternalId fills on success. The
            // email is not among the values that method saves.
            String firstName = SLAndroidAlterraWLAppPrefs.getInstance().getUserFirstName();
            String lastName = SLAndroidAlterraWLAppPrefs.getInstance().getUserLastName();

            String email = SLAndroidAlterraWLAppPrefs.getInstance().getUserEmail();

            // This is the last step of initializeApp, run after the resort list, the current
            // resort and the fonts are ready.
            SLAndroidPlatform.getInstance().identifyUser(userGuid, firstName, lastName, email);
        }
    }


    //*****************************************************************
    //
    // Return whether to show the grooming map for the resort on the trails screen
    //
    //*****************************************************************

    public static boolean isShowGroomingMap(String inResortGuid)
    {
        // Before initializeApp this logs and answers true, the same answer given for a resort with
        // no entry.
        if (instance == null)
        {
            SLLog.error("Calling isShowGroomingMap before initializeResort");
            return true;
        }

        // Values come from showGroomingMap. For example, after showGroomingMap(g, false) the map
        // holds 0 for g and this returns false, and after showGroomingMap(g, true) it holds 1 and
        // this returns true.
        if (instance.groomingMapVisibility.containsKey(inResortGuid))
            return (int)instance.groomingMapVisibility.get(inResortGuid) > 0;

        return true;            // If no entry, return true and show the grooming map
    }


    //*****************************************************************
    //
    // Return whether to show the "lift opened/closed" and "trails opened/closed" buttons on the main page for the resort
    //
    //*****************************************************************

    public static boolean isShowLiftTrailButtons(String inResortGuid)
    {
        // Same fallback as isShowGroomingMap: before initializeApp it logs and reports visible.
        if (instance == null)
        {
            SLLog.error("Calling isShowLiftTrailButtons before initializeResort");
            return true;
        }

        // A stored 0 hides the buttons and a stored 1 shows them. A guid never passed to
        // showLiftTrailButtons falls through to true.
        if (instance.liftTrailButtonVisibility.containsKey(inResortGuid))
            return (int)instance.liftTrailButtonVisibility.get(inResortGuid) > 0;

        return true;            // If no entry, return true and show the lift/trail counts
    }


    //*****************************************************************
    //
    // Register the user on the server with the passed externalId
    //
    //*****************************************************************

    public static void registerUserWithExternalId(String ioExternalId, String ioFirstName, String ioLastName, String ioEmail, SLAndroidPlatform.UserHandler ioHandler)
    {
        // Needs initializeApp first, because the success path reads instance.userGuidPrefKey. On
        // success, the platform guid is saved under that key, and initializeApp reads it on the
        // next launch to log the user in automatically.
        SLAndroidPlatform.getInstance().registerUserWithExternalId(ioExternalId, ioFirstName, ioLastName, ioEmail, new SLAndroidPlatform.UserHandler()
        {
            @Override
            public void success(String guid)
            {
                // The external id and the two names are saved locally. The email is sent to the
                // server but not stored by this call.
                SLAndroidAlterraWLAppPrefs.getInstance().setUserInfo(ioExternalId, ioFirstName, ioLastName);
                // Saved before the caller's handler runs, so code in the caller's success method
                // can already read the stored guid.
                SLAppPrefs.getInstance().savePreferenceString(instance.userGuidPrefKey, guid);

                if (ioHandler != null)
                    ioHandler.success(guid);
            }

            @Override
            public void connectionFailure(String error)
            {
                // No preferences change on failure. A guid saved from an earlier registration, if
                // any, remains.
                if (ioHandler != null)
                    ioHandler.connectionFailure(error);
            }

            @Override
            public void failure(String error)
            {
                if (ioHandler != null)
                    ioHandler.failure(error);
            }
        });
    }


    //*****************************************************************
    //
    // Set the current resort that the app is focusing on (such as on the resort card page, the lift information page, etc.)
    //
    //*****************************************************************

    public static void setCurrentResort(String inResort)
    {
        // There is no null check, so initializeApp must have run; initializeApp itself calls this
        // with the app's primary resort. The guid is stored even when it matches none of the
        // branches below.
        instance.currentResort = inResort;


        //*****************************************************************
        //
        // Set colors, logos, etc. for the new resort
        //
        //*****************************************************************

        if (inResort.equalsIgnoreCase(BEAR_MOUNTAIN_RESORT_GUID))
        {
            // Only the three resorts of the shared app get overrides. Each branch writes the same
            // eight skin values, so switching between them fully replaces the previous resort's
            // colors, logo, parking map and notification icon. Any other guid, including the two
            // with empty branches below, leaves whatever skin is currently set.
            SLAndroidUI.getInstance().generalButtonColor = -16777216;
            SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor = -16777216;
            SLAndroidAlterraWLAssets.getInstance().ctaButtonColor = -4120523;
            SLAndroidAlterraWLAssets.getInstance().linkButtonColor = -4120523;
            SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor = -921620;
            SLAndroidAlterraWLAssets.getInstance().resortLogoId = R.drawable.bear_mountain_white;
            SLAndroidAlterraWLAssets.getInstance().resortParkingMapId = R.drawable.bearmountain_parking;
            SLLocationMgr.setTrackingNotificationIcon(R.drawable.ic_tracking_bearmountain);
        }

        else if (inResort.equalsIgnoreCase(SNOW_SUMMIT_RESORT_GUID))
        {
            // Sets the same eight fields as the branch above, with this resort's own colors and
            // drawables.
            SLAndroidUI.getInstance().generalButtonColor = -16777216;
            SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor = -16777216;
            SLAndroidAlterraWLAssets.getInstance().ctaButtonColor = -16156364;
            SLAndroidAlterraWLAssets.getInstance().linkButtonColor = -16156364;
            SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor = -921620;
            SLAndroidAlterraWLAssets.getInstance().resortLogoId = R.drawable.snow_summit_white;
            SLAndroidAlterraWLAssets.getInstance().resortParkingMapId = R.drawable.snowsummit_parking;
            SLLocationMgr.setTrackingNotificationIcon(R.drawable.ic_tracking_snowsummit);
        }

        else if (inResort.equalsIgnoreCase(SNOW_VALLEY_RESORT_GUID))
        {
            // This page background differs from the other two branches. It must be set explicitly
            // here, otherwise a previous resort's value would remain.
            SLAndroidUI.getInstance().generalButtonColor = -16777216;
            SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor = -16777216;
            SLAndroidAlterraWLAssets.getInstance().ctaButtonColor = -16755315;
            SLAndroidAlterraWLAssets.getInstance().linkButtonColor = -16755315;
            SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor = -855310;
            SLAndroidAlterraWLAssets.getInstance().resortLogoId = R.drawable.snowvalley_white;
            SLAndroidAlterraWLAssets.getInstance().resortParkingMapId = R.drawable.snowvalley_parking;
            SLLocationMgr.setTrackingNotificationIcon(R.drawable.ic_tracking_snowvalley);
        }

        else if (inResort.equalsIgnoreCase(BLUE_MOUNTAIN_RESORT_GUID))
        {
        }

        else if (inResort.equalsIgnoreCase(BLUE_MOUNTAIN_SUMMER_RESORT_GUID))
        {
        }
    }


    //*****************************************************************
    //
    // Show or hide the grooming map on the trails screen for the selected resort
    //
    //*****************************************************************

    public static void showGroomingMap(String inResortGuid, boolean inIsShow)
    {
        // Before initializeApp the request is logged and dropped. It is not queued for later.
        if (instance == null)
        {
            SLLog.error("Calling showGroomingMap before initializeResort");
            return;
        }

        // Stored as 1 or 0, and isShowGroomingMap tests it with greater than zero.
        Integer value = inIsShow ? 1 : 0;
        // Repeated calls for the same guid overwrite the earlier value. No event is posted here,
        // unlike in showLiftTrailButtons.
        instance.groomingMapVisibility.put(inResortGuid, value);
    }


    //*****************************************************************
    //
    // Show or hide the "lifts opened/closed" and "runs opened/closed" buttons on the resort card for the selected resort
    //
    //*****************************************************************

    public static void showLiftTrailButtons(String inResortGuid, boolean inIsShow)
    {
        // As in showGroomingMap, a call made before initializeApp is logged and lost.
        if (instance == null)
        {
            SLLog.error("Calling showLiftTrailButtons before initializeResort");
            return;
        }

        // Uses the same 1/0 encoding that isShowLiftTrailButtons reads back.
        Integer value = inIsShow ? 1 : 0;
        // The map is updated before the event is posted, so subscribers that query
        // isShowLiftTrailButtons on receipt see the new value.
        instance.liftTrailButtonVisibility.put(inResortGuid, value);
        // The event carries no guid or value. Subscribers must query isShowLiftTrailButtons for
        // the resort they show. It is posted on every call, even when the stored value did not
        // change.
        EventBus.getDefault().post( new DATA_SHOW_LIFT_TRAIL_BUTTON_UPDATE() );
    }


    //*****************************************************************
    //
    // Called when a user logs out
    //
    //*****************************************************************

    @Override
    public void userLogout()
    {
        // Reset the leaderboard opt-in info for the tracker and clear out the leaderboard data
        SLAndroidResortInfoPrefs.getInstance().setLeaderboardsOptIn(0);
        // Runs after the opt-in preference is zeroed, so getLeaderboardOptInOutState already
        // reports false. The saved user guid and coach-mark flags are not touched here.
        SLLeaderboardMgr.getInstance().clearUserLeaderboards();
    }


    //*****************************************************************
    //
    // Called when the user logs in or registers for the first time
    //
    //*****************************************************************

    @Override
    public void userRegistered(JSONObject json)
    {
        // Runs through the platform handler registered in the constructor. If leaderboard_optin is
        // missing or not an integer, getInt throws JSONException before anything is written, and
        // every preference keeps its previous value.
        try
        {
            // See if the user previously opted in or out of leaderboards
            int leaderboardsOptIn = json.getInt("leaderboard_optin");
            // The server value is stored as is. Any positive number reads as opted in, so a stored
            // 2 behaves the same as 1.
            SLAndroidResortInfoPrefs.getInstance().setLeaderboardsOptIn(leaderboardsOptIn);

            // If the user opted in, mark the leaderboard and profile prompts as seen
            if (leaderboardsOptIn > 0)
            {
                // Both prompt flags are set only on opt-in. A value of 0 or below leaves the
                // stored prompt flags unchanged.
                SLAndroidResortInfoPrefs.getInstance().setSawLeaderboardPrompt(1);
                SLAndroidResortInfoPrefs.getInstance().setSawProfilePrompt(1);
            }
        }
        catch (JSONException e)
        {
        }
    }
}
