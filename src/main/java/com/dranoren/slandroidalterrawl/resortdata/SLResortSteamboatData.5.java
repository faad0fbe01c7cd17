package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.ClVector3d;
import com.dranoren.slandroidplatform.skiinfo.SLDataPointEntry;

import java.util.ArrayList;

// Steamboat outlines: each entry pairs a map pixel position with a GPS position.
public class SLResortSteamboatData extends SLResortSteamboat
{
    /**
     * Registers each building outline in turn. Each outline is built in the shared list, handed to
     * addBuilding with its name, id, area label and point count, and then the list is emptied
     * before the next one starts.
     */
    @Override
    protected void bootstrapBuildings()
    {
        // One list is reused for every building in this method. An outline is whatever was
        // appended since the last clear(), in insertion order.
        ArrayList<SLDataPointEntry> builds = new ArrayList<SLDataPointEntry>();

        // Steamboat Square (Frontside)
        builds.add(new SLDataPointEntry(new ClVector2d(2698.0f, 2408.0f), new ClVector3d(40.458892, -106.806255, 7000.0)));
        // Every entry in this class uses 7000.0 as the third GPS component, so the outlines carry
        // no per-point height difference. Only latitude and longitude vary.
        builds.add(new SLDataPointEntry(new ClVector2d(2634.0f, 2438.0f), new ClVector3d(40.460301, -106.803780, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2532.0f, 2386.0f), new ClVector3d(40.460468, -106.798955, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2600.0f, 2360.0f), new ClVector3d(40.458562, -106.804019, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2651.0f, 2344.0f), new ClVector3d(40.457211, -106.804888, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2731.0f, 2314.0f), new ClVector3d(40.456378, -106.802852, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2752.0f, 2386.0f), new ClVector3d(40.455088, -106.807017, 7000.0)));
        // The last argument equals the number of entries added for this outline: seven here.
        // Adding or removing a point without changing it leaves the count and the list out of
        // step.
        addBuilding("Steamboat Square", "90e9eaf0-34a5-495f-8f3b-75e0d7c68471", "Frontside", 0, builds, 7);
        // Without this clear(), the next building would start with these seven points ahead of its
        // own.
        builds.clear();
        
        // Thunderhead Lodge (Frontside)
        builds.add(new SLDataPointEntry(new ClVector2d(1978.0f, 1154.0f), new ClVector3d(40.453784, -106.773966, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(1959.0f, 1128.0f), new ClVector3d(40.453682, -106.773179, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(1996.0f, 1115.0f), new ClVector3d(40.453066, -106.773232, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2018.0f, 1134.0f), new ClVector3d(40.453221, -106.774127, 7000.0)));
        // Four entries were added above, matching the count of 4.
        addBuilding("Thunderhead Lodge", "f177988e-87c4-4b22-866d-1fa3e79a40b6", "Frontside", 0, builds, 4);
        builds.clear();

        // Four Pts Lodge (Frontside)
        builds.add(new SLDataPointEntry(new ClVector2d(1732.0f, 755.0f), new ClVector3d(40.455872, -106.757467, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(1752.0f, 723.0f), new ClVector3d(40.455684, -106.756904, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(1796.0f, 735.0f), new ClVector3d(40.455317, -106.756969, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(1772.0f, 771.0f), new ClVector3d(40.455476, -106.757627, 7000.0)));
        addBuilding("Four Pts Lodge", "8967f29b-84d1-4c8a-84c6-7a8db9eacbfa", "Frontside", 0, builds, 4);
        builds.clear();
        
        // Rendezvous Lodge (Frontside)
        builds.add(new SLDataPointEntry(new ClVector2d(2924.0f, 1042.0f), new ClVector3d(40.438355, -106.760148, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2959.0f, 1018.0f), new ClVector3d(40.438477, -106.759167, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2991.0f, 1043.0f), new ClVector3d(40.437890, -106.759023, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2955.0f, 1060.0f), new ClVector3d(40.437723, -106.759998, 7000.0)));
        addBuilding("Rendezvous Lodge", "8bea4f6c-19e7-4197-885d-83988bc711ae", "Frontside", 0, builds, 4);
        builds.clear();
    }

    /**
     * Registers the bowl areas. It follows the same build, register and clear pattern as the
     * buildings, with one extra int argument before the list.
     */
    @Override
    protected void bootstrapBowlAreas()
    {
        ArrayList<SLDataPointEntry> pnts = new ArrayList<SLDataPointEntry>();

        // Christmas Tree Bowl (Frontside)
        pnts.add(new SLDataPointEntry(new ClVector2d(1500.0f, 501.0f), new ClVector3d(40.458561, -106.746241, 7000.0)));
        pnts.add(new SLDataPointEntry(new ClVector2d(1454.0f, 471.0f), new ClVector3d(40.458235, -106.740937, 7000.0)));
        pnts.add(new SLDataPointEntry(new ClVector2d(1458.0f, 434.0f), new ClVector3d(40.456855, -106.740336, 7000.0)));
        pnts.add(new SLDataPointEntry(new ClVector2d(1535.0f, 464.0f), new ClVector3d(40.455843, -106.743838, 7000.0)));
        // The count 4 matches the four entries appended above.
        addBowlArea("Christmas Tree Bowl", "bd56a75a-96d7-434b-827b-6f9e20ad7dc2", "Frontside", 4, 0, pnts, 4);
        // Emptying the list keeps the method's pattern intact if another bowl is appended after
        // this one.
        pnts.clear();
    }

    /**
     * Registers each crosscut as an ordered run of entries. Unlike buildings, some entries here
     * have no map pixel position and carry -1,-1 instead, while still giving a real GPS point.
     */
    @Override
    protected void bootstrapCrosscuts()
    {
        // This shared list is cleared after every addCrosscut, so each crosscut holds only its own
        // entries.
        ArrayList<SLDataPointEntry> crosscuts = new ArrayList<SLDataPointEntry>();

        // Ambush Crosscut (Frontside)
        crosscuts.add(new SLDataPointEntry(new ClVector2d(987.0f, 1056.0f), new ClVector3d(40.464305, -106.761658, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(978.0f, 1083.0f), new ClVector3d(40.464583, -106.762267, 7000.0)));
        // This entry has -1,-1 as its pixel position but keeps a GPS point. It stays in sequence
        // between its neighbours and counts toward the total passed below.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.464709, -106.762588, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(953.0f, 1121.0f), new ClVector3d(40.464901, -106.763005, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(957.0f, 1148.0f), new ClVector3d(40.465399, -106.764673, 7000.0)));
        // The count 5 includes the -1,-1 entry: four pixel-mapped entries plus one GPS-only entry.
        addCrosscut("Ambush", "ef396086-db53-44d4-bb1f-5dac98423aaa", "Frontside", 3, 0, crosscuts, 5);
        crosscuts.clear();

        // Rendezvous Way Crosscut (Frontside)
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2982.0f, 542.0f), new ClVector3d(40.445222, -106.746182, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2997.0f, 582.0f), new ClVector3d(40.444296, -106.747271, 7000.0)));
        // This is the first of three GPS-only entries in this crosscut. Their order along the list
        // is kept exactly as written.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.444030, -106.747706, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2999.0f, 595.0f), new ClVector3d(40.443805, -106.748066, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(3004.0f, 639.0f), new ClVector3d(40.443188, -106.749574, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.442979, -106.750138, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(3003.0f, 651.0f), new ClVector3d(40.442374, -106.750944, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(3021.0f, 726.0f), new ClVector3d(40.441092, -106.752125, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.440592, -106.752837, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(3022.0f, 739.0f), new ClVector3d(40.439994, -106.753526, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(3032.0f, 823.0f), new ClVector3d(40.439302, -106.755958, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(3013.0f, 915.0f), new ClVector3d(40.438956, -106.757175, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2976.0f, 1003.0f), new ClVector3d(40.438610, -106.758391, 7000.0)));
        // The count 13 covers ten pixel-mapped entries and three -1,-1 entries. Removing a
        // GPS-only entry needs this number lowered as well.
        addCrosscut("Rendezvous Way", "af8a6f05-bed2-4e9f-9673-d5854ff3b952", "Frontside", 1, 0, crosscuts, 13);
        crosscuts.clear();

        // Spur Run Crosscut (Frontside)
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2039.0f, 1135.0f), new ClVector3d(40.452638, -106.772364, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2147.0f, 1187.0f), new ClVector3d(40.451405, -106.771935, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2208.0f, 1181.0f), new ClVector3d(40.450985, -106.770583, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2236.0f, 1184.0f), new ClVector3d(40.449550, -106.769971, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2255.0f, 1195.0f), new ClVector3d(40.448571, -106.769894, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2263.0f, 1211.0f), new ClVector3d(40.448049, -106.769387, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2253.0f, 1222.0f), new ClVector3d(40.447849, -106.769716, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2238.0f, 1243.0f), new ClVector3d(40.448041, -106.770453, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2252.0f, 1267.0f), new ClVector3d(40.449160, -106.771240, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2279.0f, 1276.0f), new ClVector3d(40.447915, -106.771248, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2318.0f, 1289.0f), new ClVector3d(40.447029, -106.771555, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2346.0f, 1256.0f), new ClVector3d(40.446625, -106.770318, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2351.0f, 1182.0f), new ClVector3d(40.446426, -106.769381, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2421.0f, 1191.0f), new ClVector3d(40.446653, -106.768806, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2519.0f, 1285.0f), new ClVector3d(40.446880, -106.768230, 7000.0)));
        // All fifteen entries here have pixel positions, so the count equals the number of map
        // points.
        addCrosscut("Spur Run", "bcd739c6-9370-496f-88a9-2e840d298a88", "Frontside", 2, 0, crosscuts, 15);
        crosscuts.clear();

        // Why Not Crosscut (Frontside)
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1962.0f, 1102.0f), new ClVector3d(40.453215, -106.772221, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1956.0f, 1086.0f), new ClVector3d(40.453165, -106.771164, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1942.0f, 1076.0f), new ClVector3d(40.452896, -106.770754, 7000.0)));
        // The GPS value of this -1,-1 entry lies between its neighbours. Latitude (40.452896 +
        // 40.452941) / 2 = 40.4529185 is stored as 40.452918, and longitude (-106.770754 +
        // -106.770098) / 2 = -106.770426.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.452918, -106.770426, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1919.0f, 1069.0f), new ClVector3d(40.452941, -106.770098, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1864.0f, 1009.0f), new ClVector3d(40.453247, -106.769463, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1848.0f, 1076.0f), new ClVector3d(40.453394, -106.769793, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.453614, -106.770058, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1842.0f, 1083.0f), new ClVector3d(40.453704, -106.770366, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1802.0f, 1129.0f), new ClVector3d(40.454529, -106.770577, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1728.0f, 1153.0f), new ClVector3d(40.455623, -106.771389, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1675.0f, 1189.0f), new ClVector3d(40.456885, -106.771659, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1605.0f, 1255.0f), new ClVector3d(40.457937, -106.773500, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.458736, -106.773959, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1583.0f, 1273.0f), new ClVector3d(40.459299, -106.773764, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1514.0f, 1274.0f), new ClVector3d(40.458612, -106.772901, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1526.0f, 1245.0f), new ClVector3d(40.458272, -106.771987, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1515.0f, 1228.0f), new ClVector3d(40.458325, -106.771072, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1462.0f, 1262.0f), new ClVector3d(40.458724, -106.771969, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1424.0f, 1265.0f), new ClVector3d(40.459523, -106.771835, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1357.0f, 1270.0f), new ClVector3d(40.460143, -106.772120, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1286.0f, 1323.0f), new ClVector3d(40.461098, -106.772834, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1237.0f, 1398.0f), new ClVector3d(40.461944, -106.774353, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1236.0f, 1483.0f), new ClVector3d(40.462159, -106.776544, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(863.0f, 1614.0f), new ClVector3d(40.466900, -106.776688, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(964.0f, 1613.0f), new ClVector3d(40.464952, -106.777570, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1012.0f, 1611.0f), new ClVector3d(40.464480, -106.778349, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1048.0f, 1627.0f), new ClVector3d(40.463052, -106.778524, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1031.0f, 1654.0f), new ClVector3d(40.461723, -106.779042, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(924.0f, 1656.0f), new ClVector3d(40.462977, -106.779553, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(872.0f, 1689.0f), new ClVector3d(40.463906, -106.780484, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(786.0f, 1685.0f), new ClVector3d(40.464975, -106.780590, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(869.0f, 1739.0f), new ClVector3d(40.463744, -106.781567, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(812.0f, 1768.0f), new ClVector3d(40.463206, -106.781418, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(822.0f, 1804.0f), new ClVector3d(40.464300, -106.783289, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(785.0f, 1851.0f), new ClVector3d(40.464578, -106.783314, 7000.0)));
        // The count 36 covers every entry from the start of this crosscut, including the three
        // -1,-1 entries.
        addCrosscut("Why Not", "6d5d1db6-4afb-47fc-a364-52ead014c93f", "Frontside", 1, 0, crosscuts, 36);
        crosscuts.clear();

        // Tornado Lane Crosscut (Frontside)
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1354.0f, 881.0f), new ClVector3d(40.460427, -106.762325, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1444.0f, 904.0f), new ClVector3d(40.459415, -106.762566, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1542.0f, 942.0f), new ClVector3d(40.458946, -106.763694, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1570.0f, 1003.0f), new ClVector3d(40.458476, -106.764822, 7000.0)));
        // This GPS value is the midpoint of the two neighbouring entries. Latitude (40.458476 +
        // 40.458086) / 2 = 40.458281, and longitude (-106.764822 + -106.765691) / 2 ≈ -106.765257.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.458281, -106.765257, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1581.0f, 1026.0f), new ClVector3d(40.458086, -106.765691, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1600.0f, 1050.0f), new ClVector3d(40.457925, -106.766389, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1617.0f, 1078.0f), new ClVector3d(40.458190, -106.768558, 7000.0)));
        // The count 8 includes the one GPS-only entry above.
        addCrosscut("Tornado Lane", "98943cd0-bfef-41e4-b770-4af6df0ce90f", "Frontside", 2, 0, crosscuts, 8);
        crosscuts.clear();

        // Park Lane Crosscut (Frontside)
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1893.0f, 972.0f), new ClVector3d(40.452843, -106.765961, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1892.0f, 986.0f), new ClVector3d(40.453215, -106.766626, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1896.0f, 1000.0f), new ClVector3d(40.453505, -106.767329, 7000.0)));
        // The two -1,-1 entries in this crosscut sit between pixel-mapped neighbours, as in the
        // others. Both count toward the 9 passed below.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.453631, -106.767893, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1905.0f, 1024.0f), new ClVector3d(40.453668, -106.768286, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1894.0f, 1046.0f), new ClVector3d(40.453586, -106.768797, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.453548, -106.769032, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1906.0f, 1067.0f), new ClVector3d(40.453509, -106.769267, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1965.0f, 1091.0f), new ClVector3d(40.453562, -106.769829, 7000.0)));
        // Nine entries: seven with pixel positions and two GPS-only.
        addCrosscut("Park Lane", "13a1da69-a917-4bae-846f-802ab0603ff5", "Frontside", 1, 0, crosscuts, 9);
        crosscuts.clear();
    }

    @Override
    protected void bootstrapBaseAreas() 
    {
        ArrayList<SLDataPointEntry> baselocs = new ArrayList<SLDataPointEntry>();
    }

    @Override
    protected void bootstrapHikes()
    {
        ArrayList<SLDataPointEntry> hikeroutes = new ArrayList<SLDataPointEntry>();
    }
}
