package com.dranoren.slandroidplatform.datamgr;

import com.dranoren.slandroidplatform.math.ClVector2d;

/**
 * Test bot paths per resort, registered by the app (SLAlterraWLBots) and played by SLBotMgr.
 */
public class SLBotData
{
    private static ResortBotData[] resortBotData = new ResortBotData[0];

    /**
     * GPS paths (x latitude, y longitude) for the bots and the local user at one resort.
     */
    public static class ResortBotData
    {
        /**
         * Playback state of one bot (or of the local user).
         */
        public static class BotData
        {
            public int mBotUserId = 0;
            public float mBotCountdown = 0.0f;
            public float mBotDuration = 0.0f;
            public int mPosIndex = 0;
        }

        public String mpResortGuid = "";
        public int mNumBots = 0;
        public ClVector2d[][] mpBotGPS = null;
        public int[] mpBotGPSCount = null;
        public ClVector2d[] mpUserGPS = null;
        public int mUserGPSCount = 0;
        public BotData[] mpBotData = null;
        public BotData mpUserData = null;
    }

    public static void setBotData(ResortBotData[] ioBotData)
    {
        resortBotData = ioBotData;
    }

    public static ResortBotData getBotDataByGuid(String ioResortGuid)
    {
        for (ResortBotData data : resortBotData)
        {
            if (data.mpResortGuid.equalsIgnoreCase(ioResortGuid))
                return data;
        }
        return null;
    }
}
