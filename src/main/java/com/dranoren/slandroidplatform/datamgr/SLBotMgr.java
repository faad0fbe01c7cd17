/*
 * Simulates a set of bot users walking along recorded GPS paths inside the current group, and can
 * also drive the local user's location along its own path. addBotsToGroup looks up path data for
 * the current resort, creates one bot user per path, adds them to the current group and starts a
 * tick that runs once a second on the main looper; removeBots takes them out again. Each tick
 * moves every bot between consecutive path points by linear interpolation over a 20-second
 * segment, then posts group and location events so listeners refresh. All state lives in the
 * singleton's fields, and a group local id of 0 means no bots are attached.
 */
package com.dranoren.slandroidplatform.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.SLMessageEvents;
import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class SLBotMgr
{
    /**
     * Time of the previous tick; the tick uses the gap to it as elapsed seconds, so addBotsToGroup
     * resets it right before the first run.
     */
    private Date lastTickTime = new Date();

    /**
     * Local id of the group the bots were added to, 0 when none; callers re-check it against
     * SLDataMgr, so if that group is gone the bots count as inactive even while this is non-zero.
     */
    private int groupLocalId = 0;
    /**
     * Has an effect only when botData also carries a user path (mpUserGPS).
     */
    private boolean userLocationEnabled = false;

    /**
     * Per-resort path points plus the per-bot progress records that the tick mutates; null
     * whenever no bots are attached.
     */
    private SLBotData.ResortBotData botData = null;

    /////////////////////////////////////////////////

    public boolean areBotsActive()
    {
        // Active means both that the stored group still exists and that bot data is loaded.
        SLGroup group = SLDataMgr.getInstance().getGroupByLocalId(groupLocalId);
        return (group != null && botData != null);
    }

    public boolean isUserLocationActive()
    {
        SLGroup group = SLDataMgr.getInstance().getGroupByLocalId(groupLocalId);
        return (group != null && botData != null && botData.mpUserGPS != null && userLocationEnabled);
    }

    /////////////////////////////////////////////////

    private static SLBotMgr instance = null;

    /**
     * Creates the single instance on first call; the bot state persists for the life of the
     * process.
     */
    public static SLBotMgr getInstance() {

        if (instance == null) {
            instance = new SLBotMgr();
        }

        return instance;
    }

    private SLBotMgr() { }

    /////////////////////////////////////////////////

    private final static String[] botFirstNames = { "Avery", "Blake", "Casey", "Devon", "Ellis", "Frankie" };
    /**
     * These parallel arrays are indexed by bot number, so botData.mNumBots must be at most 6 or
     * addBotsToGroup reads past their end.
     */
    private final static String[] botLastNames = { "Doe", "Doe", "Doe", "Doe", "Doe", "Doe" };
    private final static String[] botEmails = { "avery@bots.example", "blake@bots.example", "casey@bots.example", "devon@bots.example", "ellis@bots.example", "frankie@bots.example" };
    private final static String[] botGuids = {
            "deadbeef-bad1-4667-b88a-02f0cca9bad1",
            "deadbeef-bad2-4667-b88a-02f0cca9bad2",
            "deadbeef-bad3-4667-b88a-02f0cca9bad3",
            "deadbeef-bad4-4667-b88a-02f0cca9bad4",
            "deadbeef-bad5-4667-b88a-02f0cca9bad5",
            "deadbeef-bad6-4667-b88a-02f0cca9bad5"
    };

    /**
     * Adds bots only if the current group exists and the current resort has bot data; the tick
     * chain is started at the end.
     */
    public void addBotsToGroup()
    {
        // A non-zero id means bots were added earlier; if that group still exists nothing is done,
        // so repeated calls never add a second set.
        if (groupLocalId != 0)
        {
            SLGroup group = SLDataMgr.getInstance().getGroupByLocalId(groupLocalId);
            if (group != null)
            {
                return;
            }
            else
            {
                //our bots were purged, so we are good to add them again
                handler.removeCallbacks(tickRunnable);
                groupLocalId = 0;
                botData = null;
                userLocationEnabled = false;
            }
        }

        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if (group == null)
        {
            return;
        }

        String resortName = SLResortList.getInstance().curResort.name;

        // Bot paths are keyed by the current resort's guid; with no match botData stays null and
        // groupLocalId stays 0, so no bots are active.
        botData = SLBotData.getBotDataByGuid(SLResortList.getInstance().curResort.guid);
        if (botData == null)
        {
            SLLog.error("No bots for resort: " + resortName);
            return;
        }

        SLLog.info("Added bots to group: " + group.guid.guid);

        // Stored before the users are added so the tick and removeBots can find this group again.
        groupLocalId = group.getLocalGroupId();

        Date dateNow = new Date();
        // All bots share this one Date.toString timestamp at creation; each tick later overwrites
        // it with the server-format time.
        String hitServerStr = dateNow.toString();

        //add our bot users
        for (int i = 0; i < botData.mNumBots; ++i)
        {
            SLUser user = new SLUser();

            user.isBot = true;
            user.status = 10;
            user.guid.guid = botGuids[i];

            // Each bot starts at the first point of its path; x is used as latitude and y as
            // longitude throughout this class.
            user.userLocation.latitude = botData.mpBotGPS[i][0].x;
            user.userLocation.longitude = botData.mpBotGPS[i][0].y;
            user.userLocation.modifiedDate = new Date();

            user.hitServerStr = hitServerStr;
            user.firstName = botFirstNames[i];
            user.lastName = botLastNames[i];
            user.email = botEmails[i];

            //retrieve an image for the bot
            user.retrieveUserImage();

            botData.mpBotData[i].mBotUserId = user.getLocalId();

            group.addUser(user);
        }

        //ensure our bot user ids were found
        for (int i = 0; i < botData.mNumBots; ++i)
        {
            // Looks each bot up again by the id stored above, then resets its walk to index 0 with
            // a full 20-second countdown, so the first tick places it at or near point 0.
            SLUser user = group.getUserByLocalId(botData.mpBotData[i].mBotUserId);
            assert(user != null);
            botData.mpBotData[i].mBotUserId = user.getLocalId();

            //start at the 0 index
            botData.mpBotData[i].mBotCountdown = 20.0f;
            botData.mpBotData[i].mBotDuration = 20.0f;
            botData.mpBotData[i].mPosIndex = 0;
        }

        //start at the beginning of our position list
        botData.mpUserData.mBotUserId = 0;
        // The local user's walk reuses the same progress record type, with user id 0 and the same
        // starting state as the bots.
        botData.mpUserData.mBotCountdown = 20.0f;
        botData.mpUserData.mBotDuration = 20.0f;
        botData.mpUserData.mPosIndex = 0;

        // Resetting here makes the immediate tick below see roughly zero elapsed time.
        lastTickTime = new Date();

        //run immediately
        tickRunnable.run();

        //run the timers
        handler.removeCallbacks(tickRunnable);
        // The immediate run already reposted itself for 1 s later, so removing callbacks before
        // this post leaves exactly one pending tick.
        handler.postDelayed(tickRunnable, 1000);
    }

    /**
     * Stops the tick, takes the bot users out of the group if it still exists, and clears all
     * state back to the inactive values.
     */
    public void removeBots()
    {
        if (groupLocalId == 0)
        {
            return;
        }

        // Stopped before clearing botData so no tick can run against the nulled state.
        handler.removeCallbacks(tickRunnable);

        // If the group is already gone its users went with it, so only the local state needs
        // clearing.
        SLGroup group = SLDataMgr.getInstance().getGroupByLocalId(groupLocalId);
        if (group != null)
        {
            //remove our bot users
            for (int i = 0; i < botData.mNumBots; ++i)
            {
                //remove from group
                group.removeUser(botData.mpBotData[i].mBotUserId);

                botData.mpBotData[i].mBotUserId = 0;
            }
        }

        botData = null;
        groupLocalId = 0;
        userLocationEnabled = false;

        // Lets listeners redraw without the bot users.
        EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_SERVER_GROUP_UPDATE());
    }

    /**
     * Runs a tick at once so the simulated location applies immediately; the tick reposts itself,
     * so clearing pending callbacks first keeps a single chain.
     */
    public void enableUserLocation()
    {
        SLGroup group = SLDataMgr.getInstance().getGroupByLocalId(groupLocalId);
        if (group == null)
        {
            return;
        }
        userLocationEnabled = true;

        handler.removeCallbacks(tickRunnable);
        tickRunnable.run();
    }

    /**
     * Only clears the flag; the tick keeps moving the bots but stops setting the user location.
     */
    public void disableUserLocation()
    {
        SLGroup group = SLDataMgr.getInstance().getGroupByLocalId(groupLocalId);
        if (group == null)
        {
            return;
        }
        userLocationEnabled = false;
    }

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {

            Date dateNow = new Date();
            // Milliseconds turned into seconds, e.g. 1,003 ms gives 1.003; the cap means a long
            // stall moves a walker at most a quarter of a 20-second segment.
            double dElapsedSec = (dateNow.getTime() - lastTickTime.getTime()) / 1000.0f;
            //limit to 5 seconds
            if (dElapsedSec > 5) dElapsedSec = 5;

            // Updated before the group check, so a tick that returns early still consumes its
            // elapsed time.
            lastTickTime = dateNow;

            ////

            SLGroup group = SLDataMgr.getInstance().getGroupByLocalId(groupLocalId);
            // Returning here also skips the repost at the end, so the chain stops once the group
            // or bot data is gone.
            if (group == null || botData == null)
            {
                return;
            }

            String hitServerStr = SLTimeUtil.currentTimeAsServer();

            //update each user bot walking around
            for (int i = 0; i < botData.mNumBots; ++i)
            {
                // Point count for this bot's path; the modulo below wraps to index 0 so each path
                // loops.
                int maxPathIndex = botData.mpBotGPSCount[i];
                ClVector2d[] pathGPS = botData.mpBotGPS[i];

                SLUser user = group.getUserByLocalId(botData.mpBotData[i].mBotUserId);
                assert(user != null);

                //apply the move amount
                botData.mpBotData[i].mBotCountdown -= dElapsedSec;
                // When the countdown passes zero the bot advances one point; any overshoot below
                // zero is dropped and the next segment starts at a full 20 seconds.
                if (botData.mpBotData[i].mBotCountdown < 0)
                {
                    botData.mpBotData[i].mPosIndex = (botData.mpBotData[i].mPosIndex + 1) % maxPathIndex;
                    botData.mpBotData[i].mBotCountdown = 20.0f;
                    botData.mpBotData[i].mBotDuration = botData.mpBotData[i].mBotCountdown;
                }

                //apply move using pos index and countdown
                int index1 = botData.mpBotData[i].mPosIndex;
                int index2 = (botData.mpBotData[i].mPosIndex + 1) % maxPathIndex;
                // Fraction of the segment covered: a countdown of 15 out of 20 gives t = 0.25, a
                // quarter of the way from point index1 to index2; with 4 points and index1 = 3,
                // index2 wraps to 0.
                float t = 1.0f - (botData.mpBotData[i].mBotCountdown / botData.mpBotData[i].mBotDuration);
                ClVector2d vNewGPS = ClVector2d.v2dLerp(pathGPS[index1], pathGPS[index2], t);
                user.userLocation.latitude = vNewGPS.x;
                user.userLocation.longitude = vNewGPS.y;
                user.userLocation.modifiedDate = new Date();
                user.userLocation.valid = true;
                user.calculateLocation();

                user.hitServerStr = hitServerStr;

            }


            //the user location is now bots as well
            if (botData.mpUserGPS != null && userLocationEnabled)
            {
                // Same stepping and interpolation as the bots, using the user path and its own
                // progress record.
                int maxPathIndex = botData.mUserGPSCount;
                ClVector2d[] pathGPS = botData.mpUserGPS;

                botData.mpUserData.mBotCountdown -= dElapsedSec;
                if (botData.mpUserData.mBotCountdown < 0)
                {
                    botData.mpUserData.mPosIndex = (botData.mpUserData.mPosIndex + 1) % maxPathIndex;
                    botData.mpUserData.mBotCountdown = 20.0f;
                    botData.mpUserData.mBotDuration = botData.mpUserData.mBotCountdown;
                }

                //apply move using pos index and countdown
                int index1 = botData.mpUserData.mPosIndex;
                int index2 = (botData.mpUserData.mPosIndex + 1) % maxPathIndex;
                float t = 1.0f - (botData.mpUserData.mBotCountdown / botData.mpUserData.mBotDuration);
                ClVector2d vNewGPS = ClVector2d.v2dLerp(pathGPS[index1], pathGPS[index2], t);

                //set the user location and send event for location always update
                SLDataMgr.getInstance().setUserLocation(vNewGPS.x, vNewGPS.y, 999.0, 10.0, 1.0);
                // Both location events are posted after setUserLocation so listeners read the new
                // position.
                EventBus.getDefault().post((new SLMessageEvents.SL_EVENT_LOCATION_ALWAYS_UPDATE()));

                //send the regular location update event
                EventBus.getDefault().post((new SLMessageEvents.SL_EVENT_LOCATION_UPDATE()));
            }


            //post any ui data processing
            EventBus.getDefault().post((new SLMessageEvents.SL_EVENT_SERVER_GROUP_UPDATE()));

            // Reschedules itself 1 s later; the chain runs until removeCallbacks or the early
            // return above.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Bound to the main looper, so every tick runs on the UI thread in sequence with other UI
     * work.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
}
