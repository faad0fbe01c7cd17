/*
 * Builds fixed coordinate tables for sixteen sites and hands them to SLBotData in one call. Each
 * nested class extends SLBotData.ResortBotData and builds its arrays in field initializers. Its
 * constructor then stores references to those arrays in the inherited fields: a site id string,
 * the bot points split into one or more groups with a count per group, a list of user points with
 * its count, one BotData state per group and one for the user. The static resortBots array creates
 * one instance of each class when SLAlterraWLBots is first initialized, and setBotData passes that
 * array to SLBotData.setBotData.
 */
package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidplatform.datamgr.SLBotData;
import com.dranoren.slandroidplatform.math.ClVector2d;

/**
 * Bot and user GPS data for the resorts, registered with SLBotData.
 */
public abstract class SLAlterraWLBots
{

    /**
     * One instance of each site class, created during class initialization, which the first call
     * to setBotData triggers. The sixteen entries reach SLBotData in the order listed, with
     * ClBotMammoth seventh. Each instance's constructor has already filled its inherited fields by
     * the time the array exists.
     */
    private static final SLBotData.ResortBotData resortBots[] = {new ResortBotSiteOne(),
                                                                 new ResortBotSiteTwo(),
                                                                 new ResortBotSiteThree(),
                                                                 new ResortBotSiteFour(),
                                                                 new ResortBotSiteFive(),
                                                                 new ResortBotSiteSix(),
                                                                 new ClBotMammoth(),
                                                                 new ResortBotSiteSeven(),
                                                                 new ResortBotSiteEight(),
                                                                 new ResortBotSiteNine(),
                                                                 new ResortBotSiteTen(),
                                                                 new ResortBotSiteEleven(),
                                                                 new ResortBotSiteTwelve(),
                                                                 new ResortBotSiteThirteen(),
                                                                 new ResortBotSiteFourteen(),	
                                                                 new ResortBotSiteFifteen()
                                                                 };

    /**
     * Passes the same array, and so the same site instances and BotData objects, on every call.
     * Nothing here is rebuilt between calls.
     */
    public static void setBotData()
    {
        SLBotData.setBotData(resortBots);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteOne extends SLBotData.ResortBotData
    {
        /**
         * A constant that sizes botDataArray in the initializer block below. Its value of 1
         * matches the single entry in botGpsGroups, and the two are kept in step by hand.
         */
        final private int groupCount = 1;
        /**
         * Java runs field initializers from top to bottom and rejects a simple-name reference to a
         * field declared further down. For that reason this array must stay above botGpsGroups and
         * botCountPerGroup, which read it. The trailing comma adds no element, so the length is 1.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(34.227345, -116.861677),
        };

        /**
         * The outer index is the group number. It lines up with the same index in botDataArray and
         * botCountPerGroup, so group 0 here pairs with botDataArray[0] and botCountPerGroup[0].
         */
        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * Seven user positions, kept in the order listed. The count literal further down repeats
         * the number 7 instead of reading the length.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
                new ClVector2d(34.219287, -116.854174),
                new ClVector2d(34.210226, -116.850718),
                new ClVector2d(34.210726, -116.851119),
                new ClVector2d(34.212525, -116.851650),
                new ClVector2d(34.214710, -116.853242),
                new ClVector2d(34.215203, -116.853060),
                new ClVector2d(34.218637, -116.854128),

        };

        /**
         * The block below is an instance initializer. It runs in text order with the field
         * initializers and before the constructor body, so the array is full before it is handed
         * over. Each slot gets its own new BotData, so no two groups share a state object.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        /**
         * Passed as mNumBots. At 1 it equals the number of groups and also the number of bot
         * points.
         */
        final private int botCount = 1;
        /**
         * Built from array lengths rather than literals, so it is {1} here and follows any edit to
         * botGpsPoints. Entry g gives how many points group g holds.
         */
        final private int[] botCountPerGroup =
            {
                botGpsPoints.length,
            };
        
        /**
         * A literal kept equal to userGpsPoints.length, which is 7. Adding or removing a user
         * point without changing it puts mUserGPSCount out of step with the array.
         */
        final private int userGpsCount = 7;

        /**
         * Runs after every field initializer above, so all arrays are already built. It stores
         * references, so the inherited fields and this object's private fields point at the same
         * arrays.
         */
        public ResortBotSiteOne()
        {
            //guid
            mpResortGuid = "c4d311e0-314a-4e3e-903d-c28df5a7a856";
            //bot data
            mNumBots = botCount;
            // mpBotGPS and mpBotGPSCount go together: mpBotGPSCount[g] holds the length of
            // mpBotGPS[g], here 1 for group 0.
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            // The user state is a separate BotData from the group states in mpBotData, created
            // fresh for each site instance.
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteTwo extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * One bot point in a single group, so botCountPerGroup below becomes {1}.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(44.505841, -80.317533),
        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * Five user points. The final trailing comma adds nothing, so the literal 5 further down
         * matches the array.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
                new ClVector2d(44.496755, -80.305203),
                new ClVector2d(44.494314, -80.308731),
                new ClVector2d(44.494640, -80.308715),
                new ClVector2d(44.495781, -80.307538),
                new ClVector2d(44.496371, -80.306371),

        };

        /**
         * With groupCount at 1, this holds a single BotData for the one group.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 1;
        final private int[] botCountPerGroup =
            {
                botGpsPoints.length,
            };
        
        /**
         * Must track userGpsPoints.length by hand; it is 5 for the five entries above.
         */
        final private int userGpsCount = 5;

        /**
         * Same wiring as the first site: one group of one bot, five user points and one user
         * state.
         */
        public ResortBotSiteTwo()
        {
            //guid
            mpResortGuid = "a56b9807-cdd2-496c-9cd2-092fac5eda3c";
            //bot data
            mNumBots = botCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteThree extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * Six bot points, all in one group, so botCountPerGroup becomes {6} and the single BotData
         * in botDataArray stands for the whole group.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(44.497578, -80.321884),
          new ClVector2d(44.496785, -80.321421),
          new ClVector2d(44.495646, -80.320839),
          new ClVector2d(44.494595, -80.321069),
          new ClVector2d(44.493681, -80.318572),
          new ClVector2d(44.492928, -80.318043),

        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * Six user points, matching the literal 6 in userGpsCount.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
                new ClVector2d(44.496718, -80.321172),
                new ClVector2d(44.497321, -80.320440),
                new ClVector2d(44.498245, -80.317393),
                new ClVector2d(44.497290, -80.318734),
                new ClVector2d(44.496626, -80.320314),
                new ClVector2d(44.496563, -80.321036),

        };

        /**
         * Sized by groupCount, 1, not by the six points, so there is one state for the group and
         * none per point.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 6;
        /**
         * Evaluates to {6}, the length of botGpsPoints, because the array was built above this
         * line.
         */
        final private int[] botCountPerGroup =
            {
                botGpsPoints.length,
            };
        
        /**
         * Equal to userGpsPoints.length, 6.
         */
        final private int userGpsCount = 6;

        /**
         * mNumBots is taken from groupCount, giving 1 for this site. In every class here, mNumBots
         * ends up equal to the number of groups and to the length of mpBotData.
         */
        public ResortBotSiteThree()
        {
            //guid
            mpResortGuid = "a36952ce-f7f2-48f1-9d6c-3b06c5e0d19f";
            //bot data
            mNumBots = groupCount;
            // Group 0 holds six points, and mpBotGPSCount[0] is 6 to match.
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteFour extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * A single bot point. botGpsGroups is declared further down, after the user points, which
         * still works because it only has to follow this array.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(46.935016, -121.500264),
        };

        /**
         * Five user points, declared before botGpsGroups. Fields that read neither array can sit
         * in any order.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
            new ClVector2d(46.934635, -121.475211),
            new ClVector2d(46.929302, -121.488386),
            new ClVector2d(46.927236, -121.484104),
            new ClVector2d(46.930485, -121.479952),
            new ClVector2d(46.934018, -121.475125),

        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * One BotData, indexed by group as in botGpsGroups.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 1;
        /**
         * Gives {1}, the single bot point's count for group 0.
         */
        final private int[] botCountPerGroup =
                {
                        botGpsPoints.length,
                };
        
        /**
         * Kept equal to the five entries in userGpsPoints.
         */
        final private int userGpsCount = 5;

        /**
         * Stores the same set of references as the other single-group sites: one group, a count
         * array of {1}, five user points.
         */
        public ResortBotSiteFour()
        {
            //guid
            mpResortGuid = "0ea07cb5-197f-4d13-a11b-0846d50d7911";
            //bot data
            mNumBots = botCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteFive extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * Nine bot points in a single group. botCountPerGroup therefore becomes {9}, while
         * botDataArray still gets only one state.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(40.613866, -111.485368),
          new ClVector2d(40.615851, -111.486808),
          new ClVector2d(40.617780, -111.486541),
          new ClVector2d(40.618549, -111.486826),
          new ClVector2d(40.619921, -111.487680),
          new ClVector2d(40.621043, -111.488611),
          new ClVector2d(40.609438, -111.482347),
          new ClVector2d(40.610157, -111.482981),
          new ClVector2d(40.611639, -111.484971),
        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * The same nine coordinates as botGpsPoints, as separate ClVector2d objects, rotated to
         * start at bot index 5. Traced: user[0] equals bot[5] (40.621043, -111.488611), user[3]
         * equals bot[8], user[4] wraps to bot[0], and user[8] equals bot[4].
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
                new ClVector2d(40.621043, -111.488611),
                new ClVector2d(40.609438, -111.482347),
                new ClVector2d(40.610157, -111.482981),
                new ClVector2d(40.611639, -111.484971),
                new ClVector2d(40.613866, -111.485368),
                new ClVector2d(40.615851, -111.486808),
                new ClVector2d(40.617780, -111.486541),
                new ClVector2d(40.618549, -111.486826),
                new ClVector2d(40.619921, -111.487680),
        };

        /**
         * Still one state object, because groupCount is 1 even with nine points.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 9;
        /**
         * Gives {9} from the array length.
         */
        final private int[] botCountPerGroup =
            {
                botGpsPoints.length,
            };
        
        /**
         * Matches the nine user entries. The bot list also has nine entries, but the two counts
         * are separate values.
         */
        final private int userGpsCount = 9;

        /**
         * mNumBots comes from groupCount and is 1 here, while mpBotGPSCount reports the nine
         * points inside that one group.
         */
        public ResortBotSiteFive()
        {
            //guid
            mpResortGuid = "5162a850-3bdd-4ab6-adc3-2e1be65514c1";
            //bot data
            mNumBots = groupCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteSix extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * A single bot point, so the group and count arrays below each have one entry.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(37.761657, -119.0824445),
        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * Six user points, whose longitudes carry seven decimal places. ClVector2d receives them
         * as doubles just the same.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
            new ClVector2d(37.749381, -119.0751422),
            new ClVector2d(37.740295, -119.0730474),
            new ClVector2d(37.740435, -119.0738145),
            new ClVector2d(37.741842, -119.0778324),
            new ClVector2d(37.745264, -119.0773255),
            new ClVector2d(37.748103, -119.0766322),

        };

        /**
         * One BotData for the single group.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 1;
        /**
         * Gives {1} from the one-point array.
         */
        final private int[] botCountPerGroup =
                {
                        botGpsPoints.length,
                };
        
        /**
         * Kept equal to the six entries in userGpsPoints.
         */
        final private int userGpsCount = 6;

        /**
         * One group of one bot, six user points, and a separate user state.
         */
        public ResortBotSiteSix()
        {
            //guid
            mpResortGuid = "382e1530-6bb1-48c6-af2a-f9f51c3acf2a";
            //bot data
            mNumBots = botCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    public static class ClBotMammoth extends SLBotData.ResortBotData
    {
        /**
         * Sizes botDataArray to four slots. It matches the four arrays listed in botGpsGroups, and
         * the constructor also assigns it to mNumBots.
         */
        final private int groupCount = 4;
        /**
         * Each of the four point arrays holds exactly one coordinate, so this site has four groups
         * of one bot each rather than one group of four.
         */
        final private ClVector2d[] botGpsPoints0 = new ClVector2d[]
        {
          new ClVector2d(37.632345, -119.033964),

        };

        final private ClVector2d[] botGpsPoints1 = new ClVector2d[]
        {
          new ClVector2d(37.634781, -119.032271),

        };

        final private ClVector2d[] botGpsPoints2 = new ClVector2d[]
        {
          new ClVector2d(37.634218, -119.025596),

        };

        final private ClVector2d[] botGpsPoints3 = new ClVector2d[]
        {
          new ClVector2d(37.635442,-119.0200297),

        };

        /**
         * Eight entries, where the first and last are the same coordinate (37.650289,
         * -119.0379838), so the listed path ends where it starts. userGpsCount, taken from the
         * length, counts that repeat and is 8.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
                new ClVector2d(37.650289,-119.0379838),
                new ClVector2d(37.641948, -119.0355698),
                new ClVector2d(37.641412, -119.034522),
                new ClVector2d(37.643460,-119.033792),
                new ClVector2d(37.645332,-119.034212),
                new ClVector2d(37.647328,-119.035985),
                new ClVector2d(37.649635,-119.037358),
                new ClVector2d(37.650289,-119.0379838),

        };

        /**
         * The order here fixes the group numbers: botGpsPoints0 is group 0 and botGpsPoints3 is
         * group 3. botCountPerGroup and botDataArray use the same numbering. The four point arrays
         * must be declared above this line.
         */
        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints0,
                    botGpsPoints1,
                    botGpsPoints2,
                    botGpsPoints3,
            };


        /**
         * Gets four separate BotData objects, one for each group in botGpsGroups.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        /**
         * Each count reads its array's length, giving 1, 1, 1 and 1. botCountPerGroup is therefore
         * {1, 1, 1, 1}. These fields must stay below the arrays they read.
         */
        final private int botCount0 = botGpsPoints0.length;
        final private int botCount1 = botGpsPoints1.length;
        final private int botCount2 = botGpsPoints2.length;
        final private int botCount3 = botGpsPoints3.length;
        final private int[] botCountPerGroup =
        {
                botCount0,
                botCount1,
                botCount2,
                botCount3,
                             };
        
        /**
         * Derived from the array length, 8 here, so there is no literal to keep in step, unlike
         * the other classes.
         */
        final private int userGpsCount = userGpsPoints.length;

        /**
         * The one public nested class, so code outside this file can name it. mNumBots is taken
         * from groupCount and becomes 4, matching both the four entries in mpBotGPS and the four
         * states in mpBotData.
         */
        public ClBotMammoth()
        {
            //guid
            mpResortGuid = "e5e249d0-bd1a-4882-8ac6-54218a6222bb";
            //bot data
            mNumBots = groupCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteSeven extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * One bot point, wrapped as the only group below.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(34.235442, -116.888831),
        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * Four user points, the shortest user list of any class that has one.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
            new ClVector2d(34.227022, -116.889049),
            new ClVector2d(34.222419, -116.888340),
            new ClVector2d(34.224104, -116.888519),
            new ClVector2d(34.225436, -116.888905),

        };

        /**
         * A single BotData for the single group.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 1;
        /**
         * Evaluates to {1}.
         */
        final private int[] botCountPerGroup =
                {
                        botGpsPoints.length,
                };
        
        /**
         * Must track the four entries in userGpsPoints.
         */
        final private int userGpsCount = 4;

        /**
         * One group of one bot, four user points.
         */
        public ResortBotSiteSeven()
        {
            //guid
            mpResortGuid = "491d35a3-9fdb-4030-b7f4-3e9006f32b84";
            //bot data
            mNumBots = botCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteEight extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * One bot point. This class declares no user point array and no user count field.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(34.206209, -117.039726),
        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * One BotData for the single group, built as in the other classes even though there are no
         * user points.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 1;
        /**
         * Gives {1} from the one-point array.
         */
        final private int[] botCountPerGroup =
                {
                        botGpsPoints.length,
                };

        /**
         * The only class here that stores null in mpUserGPS, paired with a count of 0.
         */
        public ResortBotSiteEight()
        {
            //guid
            mpResortGuid = "bf41949a-f1b6-48c1-8fff-7442f65c0167";
            //bot data
            mNumBots = botCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = null;
            // Zero matches the null list, so the count never claims entries that do not exist.
            mUserGPSCount = 0;
            //user and bot states
            mpBotData = botDataArray;
            // A user state is still created, even though this site supplies no user points.
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteNine extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * A single bot point for the one group.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(38.414682, -79.984067),
        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * Six user points, in listed order.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
            new ClVector2d(38.444054, -79.986868),
            new ClVector2d(38.440514, -79.993041),
            new ClVector2d(38.440142, -79.993016),
            new ClVector2d(38.441563, -79.990151),
            new ClVector2d(38.441617, -79.986885),
            new ClVector2d(38.442516, -79.985801),

        };

        /**
         * Holds one state object for the single group.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 1;
        /**
         * Gives {1}.
         */
        final private int[] botCountPerGroup =
                {
                        botGpsPoints.length,
                };
        
        /**
         * Kept equal to the six entries above.
         */
        final private int userGpsCount = 6;

        /**
         * One group of one bot, six user points.
         */
        public ResortBotSiteNine()
        {
            //guid
            mpResortGuid = "41ffd94e-d6b0-4ca7-8f87-745b6168bc6d";
            //bot data
            mNumBots = botCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteTen extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * One bot point for the single group.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(40.610822, -111.599222),
        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * Eight user points. userGpsCount repeats this number as a literal.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
            new ClVector2d(40.623519, -111.598373),
            new ClVector2d(40.616372, -111.603167),
            new ClVector2d(40.616870, -111.603248),
            new ClVector2d(40.617985, -111.602518),
            new ClVector2d(40.618946, -111.599891),
            new ClVector2d(40.620096, -111.598384),
            new ClVector2d(40.620969, -111.597602),
            new ClVector2d(40.622537, -111.597609),

        };

        /**
         * One BotData, matching groupCount.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 1;
        /**
         * Evaluates to {1}.
         */
        final private int[] botCountPerGroup =
                {
                        botGpsPoints.length,
                };
        
        /**
         * Matches the eight entries in userGpsPoints.
         */
        final private int userGpsCount = 8;

        /**
         * Same set of stored references as the other one-group sites, with eight user points.
         */
        public ResortBotSiteTen()
        {
            //guid
            mpResortGuid = "cea259d7-7ce9-4d3f-8716-9750c904d06d";
            //bot data
            mNumBots = botCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteEleven extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * One bot point in the only group.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(40.448497, -106.740367),
        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * Ten user points, tied with the fourteenth site for the longest user list here.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
            new ClVector2d(40.445457, -106.766906),
            new ClVector2d(40.448773, -106.749195),
            new ClVector2d(40.447728, -106.749090),
            new ClVector2d(40.446065, -106.750227),
            new ClVector2d(40.444401, -106.751365),
            new ClVector2d(40.442862, -106.753381),
            new ClVector2d(40.441454, -106.756793),
            new ClVector2d(40.441638, -106.758102),
            new ClVector2d(40.444830, -106.761471),
            new ClVector2d(40.445198, -106.763466),

        };

        /**
         * A single group state.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 1;
        /**
         * Gives {1} from botGpsPoints.length.
         */
        final private int[] botCountPerGroup =
                {
                        botGpsPoints.length,
                };
        
        /**
         * Kept equal to the ten entries listed above.
         */
        final private int userGpsCount = 10;

        /**
         * One group of one bot, ten user points.
         */
        public ResortBotSiteEleven()
        {
            //guid
            mpResortGuid = "6e8c0155-01c8-4fa1-bcfc-e56bb03e0c45";
            //bot data
            mNumBots = botCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteTwelve extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * A single bot point, placed in group 0 below.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(43.104186, -72.908263),
        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * Eight user points in listed order.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
            new ClVector2d(43.111398, -72.903416),
            new ClVector2d(43.105233, -72.909879),
            new ClVector2d(43.106132, -72.910099),
            new ClVector2d(43.108226, -72.907325),
            new ClVector2d(43.108555, -72.906585),
            new ClVector2d(43.109338, -72.905818),
            new ClVector2d(43.110487, -72.905053),
            new ClVector2d(43.110637, -72.904888),

        };

        /**
         * One state object for the single group.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 1;
        /**
         * Evaluates to {1}.
         */
        final private int[] botCountPerGroup =
                {
                        botGpsPoints.length,
                };
        
        /**
         * Matches the eight user entries.
         */
        final private int userGpsCount = 8;

        /**
         * One group, one bot, eight user points and a separate user state.
         */
        public ResortBotSiteTwelve()
        {
            //guid
            mpResortGuid = "c8930622-0128-4d7f-a33d-1791fe17279e";
            //bot data
            mNumBots = botCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteThirteen extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * One bot point for the one group.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(44.136507, -72.895696),
        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * Seven user points.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
            new ClVector2d(44.134871, -72.896207),
            new ClVector2d(44.128109, -72.905845),
            new ClVector2d(44.128138, -72.902903),
            new ClVector2d(44.128766, -72.900779),
            new ClVector2d(44.129562, -72.900479),
            new ClVector2d(44.130712, -72.900371),
            new ClVector2d(44.131661, -72.900050),

        };

        /**
         * One BotData, as groupCount is 1.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 1;
        /**
         * Gives {1}.
         */
        final private int[] botCountPerGroup =
                {
                        botGpsPoints.length,
                };
        
        /**
         * Kept equal to the seven entries above.
         */
        final private int userGpsCount = 7;

        /**
         * Stores the same kinds of references as the other one-group sites, with seven user
         * points.
         */
        public ResortBotSiteThirteen()
        {
            //guid
            mpResortGuid = "9c888776-f178-4629-97a3-feff29a79088";
            //bot data
            mNumBots = botCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteFourteen extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * A single bot point.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(46.213080, -74.583847),
        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * Ten user points, matching the literal 10 further down.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
            new ClVector2d(46.227411, -74.543943),
            new ClVector2d(46.220624, -74.552685),
            new ClVector2d(46.221272, -74.553543),
            new ClVector2d(46.222177, -74.554033),
            new ClVector2d(46.223506, -74.555657),
            new ClVector2d(46.226156, -74.556842),
            new ClVector2d(46.226535, -74.553568),
            new ClVector2d(46.226104, -74.551582),
            new ClVector2d(46.227613, -74.546286),
            new ClVector2d(46.227732, -74.545547),

        };

        /**
         * One state object for the single group.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 1;
        /**
         * Gives {1} from the one-point array.
         */
        final private int[] botCountPerGroup =
                {
                        botGpsPoints.length,
                };
        
        /**
         * Must track the ten user entries by hand.
         */
        final private int userGpsCount = 10;

        /**
         * One group of one bot, ten user points.
         */
        public ResortBotSiteFourteen()
        {
            //guid
            mpResortGuid = "07cac224-1a87-473c-a74e-d7bd163b0f6e";
            //bot data
            mNumBots = botCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static class ResortBotSiteFifteen extends SLBotData.ResortBotData
    {
        final private int groupCount = 1;
        /**
         * Eight bot points in a single group, so botCountPerGroup becomes {8} and only one BotData
         * covers them all.
         */
        final private ClVector2d[] botGpsPoints = new ClVector2d[]
        { new ClVector2d(39.874656, -105.760410),
 		  new ClVector2d(39.866689, -105.766192),
 		  new ClVector2d(39.858723, -105.771974),
 		  new ClVector2d(39.859522, -105.769680),
 		  new ClVector2d(39.862519, -105.767663),
 		  new ClVector2d(39.867263, -105.761398),
 		  new ClVector2d(39.869470, -105.759423),
 		  new ClVector2d(39.872237, -105.759895),
        };

        /**
         * Eight user points, declared before botGpsGroups, which only needs to follow
         * botGpsPoints.
         */
        final private ClVector2d[] userGpsPoints = new ClVector2d[]
        {
            new ClVector2d(39.884410, -105.789689),
            new ClVector2d(39.868921, -105.775189),
            new ClVector2d(39.871018, -105.778134),
            new ClVector2d(39.871775, -105.782855),
            new ClVector2d(39.875594, -105.787791),
            new ClVector2d(39.876450, -105.789551),
            new ClVector2d(39.881358, -105.787363),
            new ClVector2d(39.883960, -105.788007),

        };

        final private ClVector2d[][] botGpsGroups =
            {
                    botGpsPoints,
            };

        /**
         * One slot, since groupCount is 1 even with eight bot points.
         */
        private SLBotData.ResortBotData.BotData[] botDataArray;
        {
            //one state per bot group
            botDataArray = new SLBotData.ResortBotData.BotData[groupCount];
            for (int i = 0; i < botDataArray.length; ++i) {
                botDataArray[i] = new SLBotData.ResortBotData.BotData();
            }
        }

        final private int botCount = 8;
        /**
         * Evaluates to {8}, the length of botGpsPoints.
         */
        final private int[] botCountPerGroup =
                {
                        botGpsPoints.length,
                };

        /**
         * Matches the eight user entries. The bot count is also eight but is tracked separately.
         */
        final private int userGpsCount = 8;

        /**
         * mNumBots comes from groupCount and is 1, while mpBotGPSCount reports eight points inside
         * that one group, as with the other multi-point single-group sites.
         */
        public ResortBotSiteFifteen()
        {
            //guid
            mpResortGuid = "03134600-5311-4edf-aa37-da5038d61657";
            //bot data
            mNumBots = groupCount;
            mpBotGPS = botGpsGroups;
            mpBotGPSCount = botCountPerGroup;
            //user data
            mpUserGPS = userGpsPoints;
            mUserGPSCount = userGpsCount;
            //user and bot states
            mpBotData = botDataArray;
            // A fresh user state, separate from the single group state in mpBotData.
            mpUserData = new SLBotData.ResortBotData.BotData();
        }
    }

}
