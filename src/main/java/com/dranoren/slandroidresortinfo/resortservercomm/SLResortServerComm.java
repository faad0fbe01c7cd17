/*
 * Bundles one instance of each resort-server query class behind a lazily created singleton, so
 * callers reach every query through SLResortServerComm.getInstance().
 */
package com.dranoren.slandroidresortinfo.resortservercomm;

/**
 * resort server communication interface object.
 *
 * points to the resortServer specific classes to call.
 */

public class SLResortServerComm
{
    /**
     * Created on the first getInstance call and never cleared here; with the constructor private,
     * all callers share these query objects and any state they hold, such as the achievement busy
     * flag.
     */
    private static SLResortServerComm smpInstance = null;

    public final SLLeaderboardQuery leaderboardQuery = new SLLeaderboardQuery();
    public final SLPrivateLeaderboardQuery privateLeaderboardQuery = new SLPrivateLeaderboardQuery();
    public final SLPrivateLeaderboardQueryActions privateLeaderboardActions = new SLPrivateLeaderboardQueryActions();
    public final SLNotificationQuery notificationQuery = new SLNotificationQuery();
    public final SLPrefUpdate prefUpdate = new SLPrefUpdate();
    public final SLAchievementDataAdd achievementDataAdd=new SLAchievementDataAdd();
    public final SLStravaQuery stravaQuery = new SLStravaQuery();
    public final SLUserInfoQuery userInfoQuery=new SLUserInfoQuery();
    public final SLUserDeleteQuery userDeleteQuery=new SLUserDeleteQuery();

    private SLResortServerComm() {}

    public static SLResortServerComm getInstance()
    {
        if (smpInstance == null)
        {
            smpInstance = new SLResortServerComm();
        }

        return smpInstance;
    }
}
