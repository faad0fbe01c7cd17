package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.ClVector3d;
import com.dranoren.slandroidplatform.skiinfo.SLDataPointEntry;

import java.util.ArrayList;

/**
 * Steamboat run geometry is written here as literals. Each run is built in one scratch list and
 * passed to addRun with a name, an identifier string, an area name, two integers and a point
 * count. Changing a run means editing its block of add calls and its addRun line together.
 */
public class SLResortSteamboatData extends SLResortSteamboat {

    //***********************************************************************************************************************************************************

    // Loads the run definitions for the Steamboat resort, building each run's point list and registering it.
    private void loadRuns() {

        // Build an array list
        ArrayList<SLDataPointEntry> runDataArrayList = new ArrayList<>();

        // Each entry pairs a ClVector2d x/y position with a ClVector3d of latitude, longitude and
        // elevation, in the order the trailing notes label them. Latitudes are north-positive and
        // longitudes west-negative decimal degrees, so -106.778127 lies west of the prime
        // meridian. ArrayList keeps insertion order, so the order of these add calls is the order
        // of the points along the run, and swapping two lines changes the path.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2019.0f, 1253.0f), new ClVector3d(40.454835,-106.778127, 7000.0f)));	//	{ x = 2019, y = 1253, ptP = { lat = 40.454835, lon = -106.778127 }, ele = 7000 },
        // From the previous point, x falls by 110 and y rises by 92. Latitude rises by 0.002041
        // degrees, about 227 m at roughly 111 km per degree, and longitude falls by 0.002082
        // degrees, about 176 m at this latitude.
        runDataArrayList.add(new SLDataPointEntry( new ClVector2d(1909.0f, 1345.0f), new ClVector3d(40.456876, -106.780209, 7000.0f)));	//	{ x = 1909, y = 1345, ptP = { lat = 40.456876, lon = -106.780209 }, ele = 7000 },
        // Only the constructor arguments take effect. The note after each statement is plain text
        // repeating the values, so editing the note alone changes nothing, and any edited value
        // has to be copied into its note by hand.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1738.0f, 1494.0f), new ClVector3d(40.457937, -106.780488, 7000.0f)));	//	{ x = 1738, y = 1494, ptP = { lat = 40.457937, lon = -106.780488 }, ele = 7000 },

        // The same list object goes to every addRun call and is cleared and refilled right after
        // it. So addRun has to take what it needs from the entries before it returns. A run that
        // kept the reference would later hold another run's points, or none. In every call in this
        // method the last argument equals the number of entries just added (3 here), so change it
        // together with the list whenever a point is added or removed.
        addRun("Ted's Ridge","e497f885-c447-49aa-a542-35c958384be4","Frontside",3,0, runDataArrayList,3);

        // Clearing here is what keeps runs apart. Without it Valley View would get Ted's Ridge's
        // three points ahead of its own six: nine entries against a count of 6.
        runDataArrayList.clear();
        // Every point in this method passes 7000.0f as its elevation. Elevation therefore does not
        // vary along or between runs and cannot be used to order points by height.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2065.0f, 1212.0f), new ClVector3d(40.452933, -106.775740, 7000.0f)));	//	{ x = 2065, y = 1212, ptP = { lat = 40.452933, lon = -106.775740 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2168.0f, 1270.0f), new ClVector3d(40.452696, -106.777398, 7000.0f)));	//	{ x = 2168, y = 1270, ptP = { lat = 40.452696, lon = -106.777398 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2262.0f, 1367.0f), new ClVector3d(40.452733, -106.779474, 7000.0f)));	//	{ x = 2262, y = 1367, ptP = { lat = 40.452733, lon = -106.779474 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2413.0f, 1484.0f), new ClVector3d(40.453186, -106.781132, 7000.0f)));	//	{ x = 2413, y = 1484, ptP = { lat = 40.453186, lon = -106.781132 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2439.0f, 1591.0f), new ClVector3d(40.453288, -106.783164, 7000.0f)));	//	{ x = 2439, y = 1591, ptP = { lat = 40.453288, lon = -106.783164 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2344.0f, 1690.0f), new ClVector3d(40.454639, -106.784114, 7000.0f)));	//	{ x = 2344, y = 1690, ptP = { lat = 40.454639, lon = -106.784114 }, ele = 7000 },

        // Six entries above, so the final argument is 6.
        addRun("Valley View","6fd78069-dad2-4db7-bfe0-f9fa24436df6","Frontside",3,0, runDataArrayList,6);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2023.0f, 1281.0f), new ClVector3d(40.454867, -106.779093, 7000.0f)));	//	{ x = 2023, y = 1281, ptP = { lat = 40.454867, lon = -106.779093 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1931.0f, 1420.0f), new ClVector3d(40.456092, -106.780734, 7000.0f))); //	{ x = 1931, y = 1420, ptP = { lat = 40.456092, lon = -106.780734 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1914.0f, 1633.0f), new ClVector3d(40.457121, -106.782633, 7000.0f)));	//	{ x = 1914, y = 1633, ptP = { lat = 40.457121, lon = -106.782633 }, ele = 7000 } ] },

        // Vertigo starts at (2023, 1281), near Ted's Ridge's first point at (2019, 1253), yet each
        // run builds its own SLDataPointEntry objects. Nothing here links runs that start close
        // together or share a coordinate.
        addRun("Vertigo","572fa5bf-469e-47da-b9b6-4b9250037d8b","Frontside",3,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1997.0f, 1169.0f), new ClVector3d(40.453853, -106.776274, 7000.0f)));	//	{ x = 1997, y = 1169, ptP = { lat = 40.453853, lon = -106.776274 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2055.0f, 1263.0f), new ClVector3d(40.454439, -106.778562, 7000.0f)));	//	{ x = 2055, y = 1263, ptP = { lat = 40.454439, lon = -106.778562 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2158.0f, 1440.0f), new ClVector3d(40.454402, -106.780563, 7000.0f)));	//	{ x = 2158, y = 1440, ptP = { lat = 40.454402, lon = -106.780563 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2216.0f, 1503.0f), new ClVector3d(40.454684, -106.782800, 7000.0f)));	//	{ x = 2216, y = 1503, ptP = { lat = 40.454684, lon = -106.782800 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2245.0f, 1617.0f), new ClVector3d(40.454959, -106.784240, 7000.0f)));	//	{ x = 2245, y = 1617, ptP = { lat = 40.454959, lon = -106.784240 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2329.0f, 1714.0f), new ClVector3d(40.455080, -106.786067, 7000.0f)));	//	{ x = 2329, y = 1714, ptP = { lat = 40.455080, lon = -106.786067 }, ele = 7000 } ] },

        // Heavenly Daze passes 2 as the fourth argument where the three runs above pass 3. The
        // value is set per run and is not derived from the points.
        addRun("Heavenly Daze","511cc38f-d057-4afd-8acc-e97354f40e70","Frontside",2,0, runDataArrayList,6);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1485.0f, 1593.0f), new ClVector3d(40.459488, -106.780531, 7000.0f)));	//	{ x = 1485, y = 1593, ptP = { lat = 40.459488, lon = -106.780531 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1465.0f, 1629.0f), new ClVector3d(40.459794, -106.781389, 7000.0f)));	//	{ x = 1465, y = 1629, ptP = { lat = 40.459794, lon = -106.781389 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1475.0f, 1684.0f), new ClVector3d(40.460101, -106.782247, 7000.0f)));	//	{ x = 1475, y = 1684, ptP = { lat = 40.460101, lon = -106.782247 }, ele = 7000 } ] },

        addRun("Between","973388f0-19e3-402f-ad1b-eec499f12cc7","Frontside",2,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1726.0f, 1519.0f), new ClVector3d(40.457447, -106.779093, 7000.0f)));	//	{ x = 1726, y = 1519, ptP = { lat = 40.457447, lon = -106.779093 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1634.0f, 1598.0f), new ClVector3d(40.457757, -106.779704, 7000.0f)));	//	{ x = 1634, y = 1598, ptP = { lat = 40.457757, lon = -106.779704 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1554.0f, 1626.0f), new ClVector3d(40.458712, -106.780665, 7000.0f)));	//	{ x = 1554, y = 1626, ptP = { lat = 40.458712, lon = -106.780665 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1514.0f, 1671.0f), new ClVector3d(40.459668, -106.781625, 7000.0f)));	//	{ x = 1514, y = 1671, ptP = { lat = 40.459668, lon = -106.781625 }, ele = 7000 } ] },

        addRun("Eagles Nest","4a2518a8-879c-4568-ae38-4f76572dfa6f","Frontside",2,0, runDataArrayList,4);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1324.0f, 1426.0f), new ClVector3d(40.461006, -106.775499, 7000.0f)));	//	{ x = 1324, y = 1426, ptP = { lat = 40.461006, lon = -106.775499 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1437.0f, 1437.0f), new ClVector3d(40.459790, -106.777231, 7000.0f)));	//	{ x = 1437, y = 1437, ptP = { lat = 40.459790, lon = -106.777231 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1500.0f, 1444.0f), new ClVector3d(40.458786, -106.777547, 7000.0f))); //	{ x = 1500, y = 1444, ptP = { lat = 40.458786, lon = -106.777547 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1652.0f, 1555.0f), new ClVector3d(40.457986, -106.778020, 7000.0f)));	//	{ x = 1652, y = 1555, ptP = { lat = 40.457986, lon = -106.778020 }, ele = 7000 } ] },

        addRun("Betwixt","c4f94b17-66ac-44fc-90d9-a30e71496fb3","Frontside",2,0, runDataArrayList,4);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1920.0f, 1153.0f), new ClVector3d(40.454280 , -106.773213, 7000.0f)));	//	{ x = 1920, y = 1153, ptP = { lat = 40.454280, lon = -106.773213 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1861.0f, 1166.0f), new ClVector3d(40.454654, -106.773277, 7000.0f)));	//	{ x = 1861, y = 1166, ptP = { lat = 40.454654, lon = -106.773277 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1761.0f, 1205.0f), new ClVector3d(40.455027, -106.773342, 7000.0f)));	//	{ x = 1761, y = 1205, ptP = { lat = 40.455027, lon = -106.773342 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1658.0f, 1275.0f), new ClVector3d(40.457441, -106.773857, 7000.0f)));	//	{ x = 1658, y = 1275, ptP = { lat = 40.457441, lon = -106.773857 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1515.0f, 1303.0f), new ClVector3d(40.459268, -106.774200, 7000.0f)));	//	{ x = 1515, y = 1303, ptP = { lat = 40.459268, lon = -106.774200 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1304.0f, 1362.0f), new ClVector3d(40.460764, -106.773777, 7000.0f)));	//	{ x = 1304, y = 1362, ptP = { lat = 40.460764, lon = -106.773777 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1307.0f, 1419.0f), new ClVector3d(40.461804, -106.774941, 7000.0f)));	//	{ x = 1307, y = 1419, ptP = { lat = 40.461804, lon = -106.774941 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1303.0f, 1480.0f), new ClVector3d(40.461130, -106.777457, 7000.0f)));	//	{ x = 1303, y = 1480, ptP = { lat = 40.461130, lon = -106.777457 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1240.0f, 1531.0f), new ClVector3d(40.461206, -106.778857, 7000.0f)));	//	{ x = 1240, y = 1531, ptP = { lat = 40.461206, lon = -106.778857 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1197.0f, 1580.0f), new ClVector3d(40.461985, -106.780997, 7000.0f))) ;	//	{ x = 1197, y = 1580, ptP = { lat = 40.461985, lon = -106.780997 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1054.0f, 1646.0f), new ClVector3d(40.463318, -106.782794, 7000.0f)));	//	{ x = 1054, y = 1646, ptP = { lat = 40.463318, lon = -106.782794 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(976.0f, 1758.0f) , new ClVector3d(40.463798, -106.783942, 7000.0f))) ;	//	{ x = 976, y = 1758, ptP = { lat = 40.463798, lon = -106.783942 }, ele = 7000 } ] },

        // Vagabond is the longest run in this method, twelve entries, hence 12. Its latitude goes
        // from 40.454280 to 40.463798, a rise of 0.009518 degrees or roughly 1.06 km north, while
        // x falls from 1920 to 976.
        addRun("Vagabond","48b28bcb-69a1-40bf-abf6-893f8baebca3","Frontside",2,0, runDataArrayList,12);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2296.0f, 1689.0f), new ClVector3d(40.455341, -106.785830, 7000.0f)));	//	{ x = 2296, y = 1689, ptP = { lat = 40.455341, lon = -106.785830 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2153.0f, 1631.0f), new ClVector3d(40.456545, -106.783894, 7000.0f)));	//	{ x = 2153, y = 1631, ptP = { lat = 40.456545, lon = -106.783894 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1920.0f, 1654.0f), new ClVector3d(40.457194, -106.783116, 7000.0f)));	//	{ x = 1920, y = 1654, ptP = { lat = 40.457194, lon = -106.783116 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1774.0f, 1637.0f), new ClVector3d(40.459280, -106.783132, 7000.0f)));	//	{ x = 1774, y = 1637, ptP = { lat = 40.459280, lon = -106.783132 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1518.0f, 1696.0f), new ClVector3d(40.459962, -106.782633, 7000.0f)));	//	{ x = 1518, y = 1696, ptP = { lat = 40.459962, lon = -106.782633 }, ele = 7000 } ] },

        addRun("Boulevard","1865c85d-f121-4e2b-8a84-bee645127f5e","Frontside",1,0, runDataArrayList,5);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2378.0f, 1769.0f), new ClVector3d(40.456007 , -106.788294, 7000.0f)));	//	{ x = 2378, y = 1769, ptP = { lat = 40.456007, lon = -106.788294 } }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2281.0f, 1872.0f), new ClVector3d(40.457927 , -106.789814, 7000.0f)));	//	{ x = 2281, y = 1872, ptP = { lat = 40.457927, lon = -106.789814 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2149.0f, 1902.0f), new ClVector3d(40.458868, -106.790262, 7000.0f)));	//	{ x = 2149, y = 1902, ptP = { lat = 40.458868, lon = -106.790262 }, ele = 7000 } ] },

        addRun("Sitz","4787f64f-bee9-435f-9e8d-707f4fef0fe2","Frontside",2,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2303.0f, 1708.0f), new ClVector3d(40.455505, -106.787053, 7000.0f)));	//	{ x = 2303, y = 1708, ptP = { lat = 40.455505, lon = -106.787053 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2312.0f, 1752.0f), new ClVector3d(40.456655, -106.787966, 7000.0f)));	//	{ x = 2312, y = 1752, ptP = { lat = 40.456655, lon = -106.787966 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2335.0f, 1794.0f), new ClVector3d(40.456982, -106.788480, 7000.0f)));	//	{ x = 2335, y = 1794, ptP = { lat = 40.456982, lon = -106.788480 }, ele = 7000 }

        // A single quote inside a double-quoted Java string needs no escape, as with Ted's Ridge
        // and Maverick's Half Pipe.
        addRun("Jess' Cut-Off","f318039c-8f90-465b-8c98-0d4c2479b56b","Frontside",2,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2304.0f, 1758.0f), new ClVector3d(40.457080, -106.788030, 7000.0f)));	//	{ x = 2304, y = 1758, ptP = { lat = 40.457080, lon = -106.788030 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2285.0f, 1778.0f), new ClVector3d(40.457390, -106.788143, 7000.0f)));	//	{ x = 2285, y = 1778, ptP = { lat = 40.457390, lon = -106.788143 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2270.0f, 1806.0f), new ClVector3d(40.457741, -106.788695, 7000.0f)));	//	{ x = 2270, y = 1806, ptP = { lat = 40.457741, lon = -106.788695 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2246.0f, 1831.0f), new ClVector3d(40.457864, -106.789286, 7000.0f)));	//	{ x = 2246, y = 1831, ptP = { lat = 40.457864, lon = -106.789286, ele = 7000 }

        addRun("Bear Claw","772ac1d2-c6ac-4836-b5b0-6cad79cb4500","Frontside",3,0, runDataArrayList,4);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2143.0f, 1915.0f), new ClVector3d(40.459374, -106.790476, 7000.0f)));	//	{ x = 2143, y = 1915, ptP = { lat = 40.459374, lon = -106.790476, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2100.0f, 1984.0f), new ClVector3d(40.459651, -106.790991, 7000.0f)));	//	{ x = 2100, y = 1984, ptP = { lat = 40.459651, lon = -106.790991 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2095.0f, 2070.0f), new ClVector3d(40.460059, -106.791688, 7000.0f)));	//	{ x = 2095, y = 2070, ptP = { lat = 40.460059, lon = -106.791688 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2121.0f, 2122.0f), new ClVector3d(40.460190, -106.792868, 7000.0f)));	//	{ x = 2121, y = 2122, ptP = { lat = 40.460190, lon = -106.792868 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2176.0f, 2163.0f), new ClVector3d(40.460321, -106.794049, 7000.0f)));	//	{ x = 2176, y = 2163, ptP = { lat = 40.460321, lon = -106.794049, ele = 7000 } } ] },

        addRun("Vogue","e1986fb2-bee6-490a-bc94-98293dc9149e","Frontside",2,0, runDataArrayList,5);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2093.0f, 1861.0f), new ClVector3d(40.458125, -106.788116, 7000.0f)));	//	{ x = 2093, y = 1861, ptP = { lat = 40.458125, lon = -106.788116  } }, ele = 7000 },
        // "- 106.788116" with a space is unary minus applied to the literal and gives the same
        // value as -106.788116. This point therefore has exactly the longitude of the one above,
        // and the segment runs due north-south over 0.001444 degrees of latitude, about 160 m.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1950.0f, 1914.0f), new ClVector3d(40.459569, - 106.788116, 7000.0f)));	//	{ x = 1950, y = 1914, ptP = { lat = 40.459569, lon = -106.788116 }, ele = 7000 } ] },

        // Maverick's Half Pipe is the only run here passing 5 as the fourth argument; every other
        // call uses 1 to 4. Two entries, so the count is 2.
        addRun("Maverick's Half Pipe","92c7eb83-4d58-489b-8c55-99821207f10f","Frontside",5,0, runDataArrayList,2);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1917.0f, 1665.0f), new ClVector3d(40.457410, -106.783921, 7000.0f)));	//	{ x = 1917, y = 1665, ptP = { lat = 40.457410, lon = -106.783921 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1936.0f, 1733.0f), new ClVector3d(40.457566, -106.784506, 7000.0f)));	//	{ x = 1936, y = 1733, ptP = { lat = 40.457566, lon = -106.784506 }, ele = 7000 } ] },

        addRun("Big Foot","40acc51d-a584-4ebe-b3d2-66aec4278e40","Frontside",2,0, runDataArrayList,2);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1248.0f, 1908.0f), new ClVector3d(40.463278, -106.787118, 7000.0f)));	//	{ x = 1248, y = 1908, ptP = { lat = 40.463278, lon = -106.787118 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1399.0f, 1978.0f), new ClVector3d(40.463383, -106.787848, 7000.0f)));	//	{ x = 1399, y = 1978, ptP = { lat = 40.463383, lon = -106.787848 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1495.0f, 2053.0f), new ClVector3d(40.463016, -106.789113, 7000.0f)));	//	{ x = 1495, y = 2053, ptP = { lat = 40.463016, lon = -106.789113 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1555.0f, 2142.0f), new ClVector3d(40.463228, -106.790900, 7000.0f)));	//	{ x = 1555, y = 2142, ptP = { lat = 40.463228, lon = -106.790900 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1641.0f, 2210.0f), new ClVector3d(40.463089, -106.791417, 7000.0f)));	//	{ x = 1641, y = 2210, ptP = { lat = 40.463089, lon = -106.791417 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1763.0f, 2228.0f), new ClVector3d(40.462951, -106.791935, 7000.0f))) ;	//	{ x = 1763, y = 2228, ptP = { lat = 40.462951, lon = -106.791935 }, ele = 7000 } ] },

        addRun("Swinger","cb3315cd-190d-4b09-acd8-fa169285e6de","Frontside",1,0, runDataArrayList,6);
        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1438.0f, 1750.0f), new ClVector3d(40.460355, -106.782901, 7000.0f)));	//	{ x = 1438, y = 1750, ptP = { lat = 40.460355, lon = -106.782901 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1516.0f, 1839.0f), new ClVector3d(40.460557, -106.783770, 7000.0f)));	//	{ x = 1516, y = 1839, ptP = { lat = 40.460557, lon = -106.783770 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1559.0f, 1930.0f), new ClVector3d(40.460759, -106.784639, 7000.0f)));	//	{ x = 1559, y = 1930, ptP = { lat = 40.460759, lon = -106.784639 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1592.0f, 1956.0f), new ClVector3d(40.460818, -106.785959, 7000.0f)));	//	{ x = 1592, y = 1956, ptP = { lat = 40.460818, lon = -106.785959 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1630.0f, 1987.0f), new ClVector3d(40.460828, -106.786549, 7000.0f)));	//	{ x = 1630, y = 1987, ptP = { lat = 40.460828, lon = -106.786549 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1647.0f, 2013.0f), new ClVector3d(40.461514, -106.787719, 7000.0f))) ;	//	{ x = 1647, y = 2013, ptP = { lat = 40.461514, lon = -106.787719 }, ele = 7000 } ] },

        addRun("Giggle Gulch","8fa73097-c4b6-4f61-a1b1-070b421caf34","Frontside",1,0, runDataArrayList,6);

        runDataArrayList.clear();
        // Same spaced unary minus as in Maverick's Half Pipe; the longitude is -106.789130.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1661.0f, 2046.0f), new ClVector3d(40.461657, - 106.789130, 7000.0f)));	//	{ x = 1661, y = 2046, ptP = { lat = 40.461657, lon = -106.789130 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1695.0f, 2135.0f), new ClVector3d(40.461955, -106.790272, 7000.0f)));	//	{ x = 1695, y = 2135, ptP = { lat = 40.461955, lon = -106.790272 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1788.0f, 2229.0f), new ClVector3d(40.462494, -106.791490, 7000.0f)));	//	{ x = 1788, y = 2229, ptP = { lat = 40.462494, lon = -106.791490 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1815.0f, 2273.0f), new ClVector3d(40.462657, -106.791849, 7000.0f))) ;	//	{ x = 1815, y = 2273, ptP = { lat = 40.462657, lon = -106.791849 }, ele = 7000 } ] },

        addRun("Lower Giggle Gulch","7dd7609f-f52c-40d1-ab08-61193111ff11","Frontside",1,0, runDataArrayList,4);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1652.0f, 1981.0f), new ClVector3d(40.461465, -106.789296, 7000.0f)));	//	{ x = 1652, y = 1981, ptP = { lat = 40.461465, lon = -106.789296 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1950.0f, 2101.0f), new ClVector3d(40.461588, -106.791216, 7000.0f)));	//	{ x = 1950, y = 2101, ptP = { lat = 40.461588, lon = -106.791216 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2088.0f, 2149.0f), new ClVector3d(40.461192, -106.793893, 7000.0f)));	//	{ x = 2088, y = 2149, ptP = { lat = 40.461192, lon = -106.793893 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2258.0f, 2220.0f), new ClVector3d(40.460226, -106.794502, 7000.0f)));	//	{ x = 2258, y = 2220, ptP = { lat = 40.460226, lon = -106.794502 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2466.0f, 2224.0f), new ClVector3d(40.459298, -106.796592, 7000.0f))) ;	//	{ x = 2466, y = 2224, ptP = { lat = 40.459298, lon = -106.796592 }, ele = 7000 } ] },

        addRun("Short Cut","3b00313e-7ddb-48f5-abac-29994349b133","Frontside",1,0, runDataArrayList,5);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2217.0f, 2271.0f), new ClVector3d(40.459637, -106.796291, 7000.0f)));	//	{ x = 2217, y = 2271, ptP = { lat = 40.459637, lon = -106.796291 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2267.0f, 2331.0f), new ClVector3d(40.459767, -106.797772, 7000.0f)))	;//	{ x = 2267, y = 2331, ptP = { lat = 40.459767, lon = -106.797772 }, ele = 7000 } ] },

        addRun("Headwall","cea0836e-86d3-4675-97b3-a532c3acec2f","Frontside",2,0, runDataArrayList,2);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2201.0f, 1906.0f), new ClVector3d(40.458967, -106.790776, 7000.0f)));	//	{ x = 2201, y = 1906, ptP = { lat = 40.458967, lon = -106.790776 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2196.0f, 2001.0f), new ClVector3d(40.459302, -106.792933, 7000.0f)));	//	{ x = 2196, y = 2001, ptP = { lat = 40.459302, lon = -106.792933 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2222.0f, 2113.0f), new ClVector3d(40.459469, -106.794011, 7000.0f)));	//	{ x = 2222, y = 2113, ptP = { lat = 40.459469, lon = -106.794011 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2263.0f, 2177.0f), new ClVector3d(40.459637, -106.795089, 7000.0f)));	//	{ x = 2263, y = 2177, ptP = { lat = 40.459637, lon = -106.795089 }, ele = 7000 } ] },

        addRun("Voo Doo","5c97a289-e3b4-4aa5-9130-d876e062e961","Frontside",3,0, runDataArrayList,4);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2302.0f, 1887.0f), new ClVector3d(40.457963, -106.790272, 7000.0f)));	//	{ x = 2302, y = 1887, ptP = { lat = 40.457963, lon = -106.790272 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2297.0f, 2022.0f), new ClVector3d(40.458028, -106.791603, 7000.0f)));	//	{ x = 2297, y = 2022, ptP = { lat = 40.458028, lon = -106.791603 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2333.0f, 2119.0f), new ClVector3d(40.458546, -106.793764, 7000.0f)));	//	{ x = 2333, y = 2119, ptP = { lat = 40.458546, lon = -106.793764 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2381.0f, 2198.0f), new ClVector3d(40.459065, -106.795926, 7000.0f))) ;	//	{ x = 2381, y = 2198, ptP = { lat = 40.459065, lon = -106.795926 }, ele = 7000 } ] },

        addRun("See Me","1ebc754f-8439-497c-914b-becce49ba5e0","Frontside",3,0, runDataArrayList,4);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2508.0f, 2215.0f), new ClVector3d(40.458759, -106.798136, 7000.0f)));	//	{ x = 2508, y = 2215, ptP = { lat = 40.458759, lon = -106.798136 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2582.0f, 2205.0f), new ClVector3d(40.458378, -106.799513, 7000.0f)));	//	{ x = 2582, y = 2205, ptP = { lat = 40.458378, lon = -106.799513 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2623.0f, 2238.0f), new ClVector3d(40.458131, -106.800127, 7000.0f)));	//	{ x = 2623, y = 2238, ptP = { lat = 40.458131, lon = -106.800127 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2641.0f, 2281.0f), new ClVector3d(40.457733, -106.801484, 7000.0f)));	//	{ x = 2641, y = 2281, ptP = { lat = 40.457733, lon = -106.801484 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2666.0f, 2318.0f), new ClVector3d(40.457465, -106.802621, 7000.0f))) ;	//	{ x = 2666, y = 2318, ptP = { lat = 40.457465, lon = -106.802621 }, ele = 7000 } ] },

        addRun("Stampede","788b4227-5609-455b-a038-b2dc5a31eac1","Frontside",1,0, runDataArrayList,5);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1166.0f, 507.0f) , new ClVector3d(40.461632, -106.740925, 7000.0f)));	//	{ x = 1166, y = 507, ptP = { lat = 40.461632, lon = -106.740925 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1098.0f, 552.0f) , new ClVector3d(40.465803, -106.746011, 7000.0f))) ;	//	{ x = 1098, y = 552, ptP = { lat = 40.465803, lon = -106.746011 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1022.0f, 597.0f) , new ClVector3d(40.465174, -106.748049, 7000.0f)))	;//	{ x = 1022, y = 597, ptP = { lat = 40.465174, lon = -106.748049 }, ele = 7000 } ] },

        // East Face, North St. Pats, No Names and Chute 1 to 3 are the only runs passing 4 as the
        // fourth argument.
        addRun("East Face","b2215057-e1f5-4c04-bc92-1fb6a3c4e8fd","Frontside",4,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1227.0f, 503.0f), new ClVector3d(40.460848 , -106.742363, 7000.0f)));	//	{ x = 1227, y = 503, ptP = { lat = 40.460848, lon = -106.742363 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1165.0f, 608.0f), new ClVector3d(40.461844 , -106.746697, 7000.0f))) ;	//	{ x = 1165, y = 608, ptP = { lat = 40.461844, lon = -106.746697 }, ele = 7000 } ] },

        addRun("North St. Pats","21026a42-3040-49a7-aa85-4e41808f94b1","Frontside",4,0, runDataArrayList,2);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1347.0f, 475.0f), new ClVector3d(40.458726, -106.742363, 7000.0f)));	//	{ x = 1347, y = 475, ptP = { lat = 40.458726, lon = -106.742363 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1341.0f, 513.0f), new ClVector3d(40.459224, -106.746504, 7000.0f)));	//	{ x = 1341, y = 513, ptP = { lat = 40.459224, lon = -106.746504 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1352.0f, 550.0f), new ClVector3d(40.459918, -106.747641, 7000.0f)));	//	{ x = 1352, y = 550, ptP = { lat = 40.459918, lon = -106.747641 }, ele = 7000 } ] },

        addRun("No Names","300c31f6-344b-47f3-b33a-15e4d5fedb5c","Frontside",4,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1491.0f, 495.0f), new ClVector3d(40.456114, -106.744552, 7000.0f)));	//	{ x = 1491, y = 495, ptP = { lat = 40.456114, lon = -106.744552 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1454.0f, 558.0f), new ClVector3d(40.459077, -106.747749, 7000.0f)));	//	{ x = 1454, y = 558, ptP = { lat = 40.459077, lon = -106.747749 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1408.0f, 619.0f), new ClVector3d(40.461158, -106.751804, 7000.0f)));	//	{ x = 1408, y = 619, ptP = { lat = 40.461158, lon = -106.751804, ele = 7000 } } ] },

        addRun("Chute 3","fe8a9db0-1f52-434b-93ee-78af43d2c68d","Frontside",4,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1534.0f, 505.0f), new ClVector3d(40.455918, -106.745582, 7000.0f)));	//	{ x = 1534, y = 505, ptP = { lat = 40.455918, lon = -106.745582 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1508.0f, 550.0f), new ClVector3d(40.458505, -106.748414, 7000.0f)));	//	{ x = 1508, y = 550, ptP = { lat = 40.458505, lon = -106.748414 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1460.0f, 615.0f), new ClVector3d(40.460505, -106.751933, 7000.0f)));	//	{ x = 1460, y = 615, ptP = { lat = 40.460505, lon = -106.751933, ele = 7000 } } ] },

        addRun("Chute 2","db294859-c1bc-426d-b753-996843a9eeec","Frontside",4,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1578.0f, 484.0f), new ClVector3d(40.455575, -106.746075, 7000.0f)));	//	{ x = 1578, y = 484, ptP = { lat = 40.455575, lon = -106.746075 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1556.0f, 519.0f), new ClVector3d(40.456906, -106.747963, 7000.0f))) ;	//	{ x = 1556, y = 519, ptP = { lat = 40.456906, lon = -106.747963 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1538.0f, 550.0f), new ClVector3d(40.458468, -106.749530, 7000.0f)));	//	{ x = 1538, y = 550, ptP = { lat = 40.458468, lon = -106.749530 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1519.0f, 603.0f), new ClVector3d(40.460097, -106.752126, 7000.0f))) ;	//	{ x = 1519, y = 603, ptP = { lat = 40.460097, lon = -106.752126 }, ele = 7000 } ] },

        addRun("Chute 1","36694eaa-fbfc-43a1-b39f-41f4629c17d0","Frontside",4,0, runDataArrayList,4);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1135.0f, 654.0f), new ClVector3d(40.462785, -106.750446, 7000.0f)));	//	{ x = 1135, y = 654, ptP = { lat = 40.462785, lon = -106.750446 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1068.0f, 635.0f), new ClVector3d(40.463277, -106.749533, 7000.0f)));	//	{ x = 1068, y = 635, ptP = { lat = 40.463277, lon = -106.749533 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1039.0f, 636.0f), new ClVector3d(40.463809, -106.748877, 7000.0f))) ;	//	{ x = 1039, y = 636, ptP = { lat = 40.463809, lon = -106.748877 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(975.0f, 624.0f), new ClVector3d(40.464471, -106.748806, 7000.0f)))	;//	{ x = 975, y = 624, ptP = { lat = 40.464471, lon = -106.748806 }, height = 7000 } ] },

        addRun("First Chance North","099aced3-862e-4960-97d0-d34ed10f3c35","Frontside",3,0, runDataArrayList,4);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1591.0f, 486.0f), new ClVector3d(40.454897, -106.745903, 7000.0f)));	//	{ x = 1591, y = 486, ptP = { lat = 40.454897, lon = -106.745903 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1590.0f, 530.0f), new ClVector3d(40.455379, -106.749229, 7000.0f)));	//	{ x = 1590, y = 530, ptP = { lat = 40.455379, lon = -106.749229 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1585.0f, 557.0f), new ClVector3d(40.457089, -106.750635, 7000.0f))) ;	//	{ x = 1585, y = 557, ptP = { lat = 40.457089, lon = -106.750635 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1577.0f, 596.0f), new ClVector3d(40.457428, -106.751783, 7000.0f)))	;//	{ x = 1577, y = 596, ptP = { lat = 40.457428, lon = -106.751783}, height = 7000 } ] },

        addRun("The Ridge","cd8aa448-7741-4a98-8e94-bb90fc337f9b","Frontside",3,0, runDataArrayList,4);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1645.0f, 489.0f), new ClVector3d(40.454864, -106.744519, 7000.0f)));	//	{ x = 1645, y = 489, ptP = { lat = 40.454864, lon = -106.744519 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1679.0f, 502.0f), new ClVector3d(40.454269, -106.746826, 7000.0f)));	//	{ x = 1679, y = 502, ptP = { lat = 40.454269, lon = -106.746826 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1698.0f, 523.0f), new ClVector3d(40.454114, -106.748093, 7000.0f)))	;//	{ x = 1698, y = 523, ptP = { lat = 40.454114, lon = -106.748093 }, ele = 7000 } ] },

        addRun("Over Easy","451f8f2d-fc09-469b-a8b7-e10266847603","Frontside",2,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1620.0f, 490.0f), new ClVector3d(40.454522, -106.747095, 7000.0f)));	//	{ x = 1620, y = 490, ptP = { lat = 40.454522, lon = -106.747095 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1631.0f, 567.0f), new ClVector3d(40.454930, -106.748425, 7000.0f))) ;	//	{ x = 1631, y = 567, ptP = { lat = 40.454930, lon = -106.748425 }, ele = 7000 } ] },

        addRun("Crowtrack","390c66f4-713d-413f-8c73-2d4cc4949ee7","Frontside",3,0, runDataArrayList,2);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1845.0f, 536.0f), new ClVector3d(40.453526, -106.751600, 7000.0f)));	//	{ x = 1845, y = 536, ptP = { lat = 40.453526, lon = -106.751600 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1800.0f, 568.0f), new ClVector3d(40.454865, -106.753038, 7000.0f)));	//	{ x = 1800, y = 568, ptP = { lat = 40.454865, lon = -106.753038 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1735.0f, 633.0f), new ClVector3d(40.455697, -106.754197, 7000.0f)))	;//	{ x = 1735, y = 633, ptP = { lat = 40.455697, lon = -106.754197 }, ele = 7000 } ] },

        addRun("Triangle 3","25bf2fd7-d697-4995-9877-43b63f2e7062","Frontside",3,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1940.0f, 556.0f), new ClVector3d(40.452252, -106.751128, 7000.0f)));	//	{ x = 1940, y = 556, ptP = { lat = 40.452252, lon = -106.751128 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1817.0f, 694.0f), new ClVector3d(40.455338, -106.756493, 7000.0f)))	;//	{ x = 1817, y = 694, ptP = { lat = 40.455338, lon = -106.756493 }, ele = 7000 } ] },

        addRun("Storm Peak North","5d2c48c5-e97b-4c95-954f-6bf6dd2062e3","Frontside",3,0, runDataArrayList,2);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1976.0f, 582.0f), new ClVector3d(40.452056, -106.751622, 7000.0f)));	//	{ x = 1976, y = 582, ptP = { lat = 40.452056, lon = -106.751622 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1987.0f, 633.0f), new ClVector3d(40.452113, -106.752491, 7000.0f))) ;	//	{ x = 1987, y = 633, ptP = { lat = 40.452113, lon = -106.752491 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1954.0f, 745.0f), new ClVector3d(40.453313, -106.755892, 7000.0f)))	;//	{ x = 1954, y = 745, ptP = { lat = 40.453313, lon = -106.755892 }, ele = 7000 } ] },

        addRun("Storm Peak South","86098bf9-9a4b-4ea7-977a-a394b1694b49","Frontside",3,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2094.0f, 542.0f), new ClVector3d(40.450717, -106.750935, 7000.0f)));	//	{ x = 2094, y = 542, ptP = { lat = 40.450717, lon = -106.750935 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2069.0f, 571.0f), new ClVector3d(40.451052, -106.751686, 7000.0f)));	//	{ x = 2069, y = 571, ptP = { lat = 40.451052, lon = -106.751686 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2029.0f, 605.0f), new ClVector3d(40.451615, -106.752115, 7000.0f)))	;//	{ x = 2029, y = 605, ptP = { lat = 40.451615, lon = -106.752115 }, ele = 7000 } ] },

        addRun("Storm Peak Catwalk","635f4f10-ef90-4f2f-a2fe-564e7f97f85d","Frontside",3,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2223.0f, 626.0f), new ClVector3d(40.449966, -106.753059, 7000.0f)));	//	{ x = 2223, y = 626, ptP = { lat = 40.449966, lon = -106.753059 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2202.0f, 685.0f), new ClVector3d(40.450301, -106.754197, 7000.0f)));	//	{ x = 2202, y = 685, ptP = { lat = 40.450301, lon = -106.754197 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2139.0f, 785.0f), new ClVector3d(40.450950, -106.756224, 7000.0f))) ;	//	{ x = 2139, y = 785, ptP = { lat = 40.450950, lon = -106.756224 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2150.0f, 858.0f), new ClVector3d(40.450636, -106.758896, 7000.0f)))	;//	{ x = 2150, y = 858, ptP = { lat = 40.450636, lon = -106.758896 }, ele = 7000 } ] },

        addRun("Closets","e86285d2-d3f2-444f-845c-820c380565e8","Frontside",3,0, runDataArrayList,4);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2325.0f, 613.0f), new ClVector3d(40.448839, -106.751686, 7000.0f)));	//	{ x = 2325, y = 613, ptP = { lat = 40.448839, lon = -106.751686 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2329.0f, 688.0f), new ClVector3d(40.449019, -106.754175, 7000.0f))) ;	//	{ x = 2329, y = 688, ptP = { lat = 40.449019, lon = -106.754175 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2298.0f, 795.0f), new ClVector3d(40.448268, -106.756965, 7000.0f)))	;//	{ x = 2298, y = 795, ptP = { lat = 40.448268, lon = -106.756965 }, ele = 7000 } ] },

        addRun("Shadows","f5c573a5-7e1d-458d-bebf-78ba26eb197f","Frontside",3,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2273.0f, 828.0f), new ClVector3d(40.448415, -106.757823, 7000.0f)));	//	{ x = 2273, y = 828, ptP = { lat = 40.448415, lon = -106.757823 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2065.0f, 935.0f), new ClVector3d(40.451502, -106.760720, 7000.0f))) ;	//	{ x = 2065, y = 935, ptP = { lat = 40.451502, lon = -106.760720 }, ele = 7000 } ] },

        addRun("Dawn","66610a6f-9a35-4ffc-852d-c4f86c23deb1","Frontside",3,0, runDataArrayList,2);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2036.0f, 958.0f), new ClVector3d(40.451517, -106.761900, 7000.0f)));	//	{ x = 2036, y = 958, ptP = { lat = 40.451517, lon = -106.761900 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2055.0f, 985.0f), new ClVector3d(40.449885, -106.764153, 7000.0f)))	;//	{ x = 2055, y = 985, ptP = { lat = 40.449885, lon = -106.764153 }, ele = 7000 } ] },

        addRun("Lights Out","5064a49f-0495-4068-bf38-2d8f85485fc8","Frontside",3,0, runDataArrayList,2);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1943.0f, 950.0f), new ClVector3d(40.452154, -106.765140, 7000.0f)));	//	{ x = 1943, y = 950, ptP = { lat = 40.452154, lon = -106.765140 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1999.0f, 956.0f), new ClVector3d(40.448888, -106.764443, 7000.0f)));	//	{ x = 1999, y = 956, ptP = { lat = 40.448888, lon = -106.764443 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2259.0f, 1109.0f), new ClVector3d(40.447614, -106.764910, 7000.0f))) ;	//	{ x = 2259, y = 1109, ptP = { lat = 40.447614, lon = -106.764910 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2387.0f, 1161.0f), new ClVector3d(40.446978, -106.765143, 7000.0f))) ;	//	{ x = 2387, y = 1161, ptP = { lat = 40.446978, lon = -106.765143 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2519.0f, 1239.0f), new ClVector3d(40.446341, -106.765376, 7000.0f)))	;//	{ x = 2519, y = 1239, ptP = { lat = 40.446341, lon = -106.765376 }, ele = 7000 } ] },

        addRun("Moonlight","d07938e9-e668-445a-8b1e-707679d0472f","Frontside",2,0, runDataArrayList,5);

        runDataArrayList.clear();
        // 1778f and 1778.0f are the same float value, and the tab inside the ClVector3d call is
        // whitespace only. Neither affects the entry.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1778f, 503f), new ClVector3d(	40.452538, -106.748081, 7000.0f)));	//	{ x = 1778, y = 503, ptP = { lat = 40.452538, lon = -106.748081 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1821f, 507f), new ClVector3d(	40.452342, -106.749004, 7000.0f)));	//	{ x = 1821, y = 507, ptP = { lat = 40.452342, lon = -106.749004 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1958f, 504f), new ClVector3d(	40.451052, -106.750249, 7000.0f)))	;//	{ x = 1958, y = 504, ptP = { lat = 40.451052, lon = -106.750249 }, ele = 7000 } ] },

        addRun("Traverse South","76e33d7f-fd5f-4724-862a-3becb3939b32","Frontside",2,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2514f, 459f), new ClVector3d(40.448561, -106.747545, 7000.0f)));	//	{ x = 2514, y = 459, ptP = { lat = 40.448561, lon = -106.747545, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2630f, 473f), new ClVector3d(40.448276, -106.746086, 7000.0f)));	//	{ x = 2630, y = 473, ptP = { lat = 40.448276, lon = -106.746086, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2828f, 491f), new ClVector3d(40.447562, -106.744391, 7000.0f)));	//	{ x = 2828, y = 491, ptP = { lat = 40.447562, lon = -106.744391, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2919f, 495f), new ClVector3d(40.446992, -106.744358, 7000.0f)));	//	{ x = 2919, y = 495, ptP = { lat = 40.446992, lon = -106.744358, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2956f, 513f), new ClVector3d(40.445835, -106.745571, 7000.0f)))	;//	{ x = 2956, y = 513, ptP = { lat = 40.445835, lon = -106.745571, ele = 7000 },

        addRun("Sundial","38d1dc80-48a8-49ee-b6c4-ed94f8e21879","Frontside",1,0, runDataArrayList,5);

        runDataArrayList.clear();
        // Tomahawk has nine entries, hence 9. Latitude falls from 40.445206 to 40.434583, 0.010623
        // degrees or about 1.18 km south, while x grows from 2998 to 3531 and y from 533 to 974.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2998.0f, 533.0f), new ClVector3d(40.445206, -106.745732, 7000.0f)));	//	{ x = 2998, y = 533, ptP = { lat = 40.445206, lon = -106.745732 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3115.0f, 560.0f), new ClVector3d(40.443444, -106.745136, 7000.0f)));	//	{ x = 3115, y = 560, ptP = { lat = 40.443444, lon = -106.745136 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3282.0f, 616.0f), new ClVector3d(40.439265, -106.745968, 7000.0f)));	//	{ x = 3282, y = 616, ptP = { lat = 40.439265, lon = -106.745968 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3380.0f, 646.0f), new ClVector3d(40.437112, -106.746767, 7000.0f)));	//	{ x = 3380, y = 646, ptP = { lat = 40.437112, lon = -106.746767 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3461.0f, 695.0f), new ClVector3d(40.435871, -106.747460, 7000.0f)));	//	{ x = 3461, y = 695, ptP = { lat = 40.435871, lon = -106.747460 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3494.0f, 791.0f), new ClVector3d(40.434630, -106.748154, 7000.0f)));	//	{ x = 3494, y = 791, ptP = { lat = 40.434630, lon = -106.748154 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3462.0f, 854.0f), new ClVector3d(40.434525, -106.748911, 7000.0f)));	//	{ x = 3462, y = 854, ptP = { lat = 40.434525, lon = -106.748911 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3457.0f, 921.0f), new ClVector3d(40.434419, -106.749669, 7000.0f)));	//	{ x = 3457, y = 921, ptP = { lat = 40.434419, lon = -106.749669 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3531.0f, 974.0f), new ClVector3d(40.434583, -106.752201, 7000.0f)));	//	{ x = 3531, y = 974, ptP = { lat = 40.434583, lon = -106.752201 }, ele = 7000 } ] },

        addRun("Tomahawk","780e0d61-c111-448a-8e14-53b7448e81b4","Frontside",1,0, runDataArrayList,9);

        runDataArrayList.clear();
        // Quickdraw's x runs from 2824 to 3445, inside the span Tomahawk covers just above. Runs
        // may overlap on the x/y plane, and nothing here checks or separates them.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2824f, 533f), new ClVector3d(40.446683, -106.747030, 7000.0f)));	//	{ x = 2824, y = 533, ptP = { lat = 40.446683, lon = -106.747030 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3114f, 643f), new ClVector3d(40.442319, -106.748124, 7000.0f)));	//	{ x = 3114, y = 643, ptP = { lat = 40.442319, lon = -106.748124 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3304f, 737f), new ClVector3d(40.438341, -106.749959, 7000.0f)));	//	{ x = 3304, y = 737, ptP = { lat = 40.438341, lon = -106.749959 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3412f, 791f), new ClVector3d(40.435799, -106.751364, 7000.0f)));	//	{ x = 3412, y = 791, ptP = { lat = 40.435799, lon = -106.751364 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3445f, 880f), new ClVector3d(40.435041, -106.752523, 7000.0f)))	;//	{ x = 3445, y = 880, ptP = { lat = 40.435041, lon = -106.752523 }, ele = 7000 },

        addRun("Quickdraw","7a13d786-f9fe-4bd8-8686-9a13c588cd88","Frontside",2,0, runDataArrayList,5);

        runDataArrayList.clear();
        // Cub, Pup, Buckshot and Ramrod each hold two or three entries. Their counts stay at 2, 2,
        // 3 and 2 only as long as the lists keep that length.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3095f, 566f), new ClVector3d(40.443711, -106.745871, 7000.0f)));	//	{ x = 3095, y = 566, ptP = { lat = 40.443711, lon = -106.745871 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3115f, 629f), new ClVector3d(40.442651, -106.747373, 7000.0f)))	;//	{ x = 3115, y = 629, ptP = { lat = 40.442651, lon = -106.747373 }, ele = 7000 },

        addRun("Cub","c58ec4da-1783-4aee-ba75-a6af2c77d4d1","Frontside",2,0, runDataArrayList,2);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3198f, 604f), new ClVector3d(40.440804, -106.746386, 7000.0f)));	//	{ x = 3198, y = 604, ptP = { lat = 40.440804, lon = -106.746386 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3223f, 675f), new ClVector3d(40.439973, -106.748575, 7000.0f)))	;//	{ x = 3223, y = 675, ptP = { lat = 40.439973, lon = -106.748575 }, ele = 7000 }

        addRun("Pup","cdc6345e-5c3a-4395-bc96-d815148319ab","Frontside",2,0, runDataArrayList,2);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3275f, 634f), new ClVector3d(40.439596, -106.746729, 7000.0f)));	//	{ x = 3275, y = 634, ptP = { lat = 40.439596, lon = -106.746729 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3290f, 685f), new ClVector3d(40.439196, -106.747759, 7000.0f)));	//	{ x = 3290, y = 685, ptP = { lat = 40.439196, lon = -106.747759 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3308f, 728f), new ClVector3d(40.438797, -106.748789, 7000.0f)));	//	{ x = 3308, y = 728, ptP = { lat = 40.438797, lon = -106.748789 }, ele = 7000 },

        addRun("Buckshot","d6323d93-41bf-468b-aa98-a39579d377d2","Frontside",2,0, runDataArrayList,3);

        runDataArrayList.clear();
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3382f, 667f), new ClVector3d(40.437114, -106.747674, 7000.0f)));	//	{ x = 3382, y = 667, ptP = { lat = 40.437114, lon = -106.747674 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3400f, 757f), new ClVector3d(40.436282, -106.750249, 7000.0f)))	;//	{ x = 3400, y = 757, ptP = { lat = 40.436282, lon = -106.750249 }, ele = 7000 } ] },

        addRun("Ramrod","53d1f08b-e387-4b9f-a449-9ee88bd36a98","Frontside",2,0, runDataArrayList,2);

        runDataArrayList.clear();
    }
}
