/*
 * Supplies summer hike data for the resort model in SLResortBlueMountainONSummer by overriding its
 * protected bootstrap hooks. Only bootstrapHikes registers anything. It fills one local ArrayList
 * with SLDataPointEntry values, each pairing an integer ClVector2d with a ClVector3d. It then
 * passes that list to the inherited addHike with a name, an identifier string and four more
 * values, and clears it before starting the next hike. The other hooks, including bootstrapRuns
 * through the private createEmptyRuns, create an empty local list and return, and none of them
 * calls its superclass version. Nothing in this class invokes the bootstrap methods itself, so the
 * order in which they run is not set here.
 */
package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.ClVector3d;
import com.dranoren.slandroidplatform.skiinfo.SLDataPointEntry;

import java.util.ArrayList;

public class SLResortBlueMountainONSummerData extends SLResortBlueMountainONSummer
{
    /**
     * Called only from bootstrapRuns. It builds a local list, adds no entries and neither returns
     * nor stores the list, so runs receive no data from this class. The semicolon after its
     * closing brace is an empty member declaration that Java accepts and ignores.
     */
    private void createEmptyRuns()
    {
        ArrayList<SLDataPointEntry> emptyRunPoints;

        emptyRunPoints = new ArrayList<>();
    };
    /**
     * Replaces the inherited ski-area hook with a body that registers nothing. Because it never
     * calls super.bootstrapSkiAreas(), whatever the superclass version would have added is not
     * produced when this override runs. To restore inherited ski areas, add that super call; to
     * add local ones, follow the pattern in bootstrapHikes.
     */
    @Override
    protected void bootstrapSkiAreas()
    {
        ArrayList<SLDataPointEntry> emptyRunPoints;

        emptyRunPoints = new ArrayList<>();
    }

    /**
     * Like the ski-area hook, this override registers no base areas and does not call
     * super.bootstrapBaseAreas(). Any base-area data for this resort must therefore come from
     * somewhere other than this method.
     */
    @Override
    protected void bootstrapBaseAreas()
    {
        ArrayList<SLDataPointEntry> emptyRunPoints;

        emptyRunPoints = new ArrayList<>();
    }

    /**
     * Registers nineteen hikes through the inherited addHike, in the order written, using 381
     * SLDataPointEntry values in all. Each block follows the same three steps: append one hike's
     * entries, call addHike, then clear the list. In every call the third argument is "Blue
     * Summer", the fifth is 0, the fourth is 1, 2 or 3, and the last equals the number of entries
     * appended for that hike. Anyone who adds or removes an entry leaves that count out of step
     * unless they change it too.
     */
    @Override
    protected void bootstrapHikes()
    {
        // A single list serves all nineteen hikes. It starts empty and is emptied after each
        // addHike call, so each call receives only its own hike's entries, in insertion order,
        // since ArrayList keeps the order of add calls. The same object is passed every time, so
        // whether a later clear also affects data addHike has kept depends on whether addHike
        // keeps the list itself or its contents.
        ArrayList<SLDataPointEntry> hikePoints = new ArrayList<SLDataPointEntry>();

        // Village Way
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1364, 1178), new ClVector3d(44.502703, -80.314521, 7000)));
        // Village Way holds thirty entries. Across them, the ClVector2d first component rises
        // overall from 1364 to 1822 while the second falls from 1178 to 524. As in every entry in
        // this method, the ClVector3d third component is 7000. Its first two components stay
        // within 44.4881 to 44.5111 and -80.3380 to -80.3015 respectively across all nineteen
        // hikes.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1542, 1036), new ClVector3d(44.502887, -80.317257, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1567, 1007), new ClVector3d(44.502656, -80.317378, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1550, 993), new ClVector3d(44.502545, -80.317291, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1562, 932), new ClVector3d(44.502118, -80.31804, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1580, 922), new ClVector3d(44.50218, -80.318249, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1563, 883), new ClVector3d(44.501863, -80.318509, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1559, 847), new ClVector3d(44.501593, -80.318923, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1576, 846), new ClVector3d(44.501673, -80.319055, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1584, 824), new ClVector3d(44.501628, -80.319276, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1613, 831), new ClVector3d(44.501495, -80.319462, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1603, 811), new ClVector3d(44.501664, -80.319558, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1596, 801), new ClVector3d(44.501383, -80.31993, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1608, 787), new ClVector3d(44.501354, -80.320474, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1658, 730), new ClVector3d(44.501303, -80.321152, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1702, 680), new ClVector3d(44.501322, -80.322408, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1686, 671), new ClVector3d(44.501178, -80.322297, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1692, 652), new ClVector3d(44.501106, -80.322681, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1703, 636), new ClVector3d(44.500975, -80.322583, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1672, 640), new ClVector3d(44.500886, -80.322851, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1672, 626), new ClVector3d(44.500738, -80.32255, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1657, 636), new ClVector3d(44.500627, -80.32262, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1640, 632), new ClVector3d(44.500519, -80.322207, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1658, 613), new ClVector3d(44.500407, -80.322662, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1695, 597), new ClVector3d(44.500508, -80.323084, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1695, 577), new ClVector3d(44.500336, -80.323155, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1751, 545), new ClVector3d(44.500579, -80.324038, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1770, 536), new ClVector3d(44.500609, -80.324742, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1802, 533), new ClVector3d(44.500991, -80.325323, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1822, 524), new ClVector3d(44.500924, -80.325629, 7000)));

        // The second argument is a 36-character string in the hyphenated 8-4-4-4-12 hexadecimal
        // layout of a UUID, and it differs from the one in every other addHike call here. The
        // fourth argument is 3, and the last, 30, matches the thirty entries appended above.
        addHike("Village Way", "6aef18a7-152d-4696-a626-6cc7ded91a87", "Blue Summer", 3, 0, hikePoints, 30);
        // Emptying the list here keeps the next block from starting with these entries already in
        // it. Without it, the 1940 call would receive 30 + 15 = 45 entries while still passing 15
        // as its count.
        hikePoints.clear();
        
        // 1940
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2415, 1139), new ClVector3d(44.510824, -80.325196, 7000)));
        // 1940 holds fifteen entries. The largest ClVector2d step in this block comes between
        // (2589, 934) and (2594, 758): the second component drops by 176 while the first moves by
        // 5. Every other step changes the second component by at most 41.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2491, 1107), new ClVector3d(44.51108, -80.325968, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2504, 1074), new ClVector3d(44.510966, -80.326607, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2519, 1051), new ClVector3d(44.51096, -80.327124, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2537, 1023), new ClVector3d(44.510713, -80.327528, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2584, 986), new ClVector3d(44.510908, -80.328486, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2569, 967), new ClVector3d(44.510705, -80.328689, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2581, 959), new ClVector3d(44.510379, -80.32931, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2574, 948), new ClVector3d(44.51008, -80.330104, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2589, 934), new ClVector3d(44.509974, -80.330094, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2594, 758), new ClVector3d(44.509063, -80.331537, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2609, 722), new ClVector3d(44.509095, -80.331857, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2632, 695), new ClVector3d(44.508987, -80.332564, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2642, 654), new ClVector3d(44.508914, -80.332993, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2672, 628), new ClVector3d(44.508841, -80.333422, 7000)));

        // The name is the four-character string "1940", passed like any other name. The fourth
        // argument is 3 and the last, 15, equals the entry count above.
        addHike("1940", "41b1be75-06c0-4b89-8695-3cbba9b1eee4", "Blue Summer", 3, 0, hikePoints, 15);
        hikePoints.clear();

        // Apple Bowl
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1638, 1180), new ClVector3d(44.505018, -80.31657, 7000)));
        // Apple Bowl holds twenty-six entries. Its first ClVector2d, (1638, 1180), is one unit
        // from the third entry of Pathway to Village, (1638, 1179), although the paired ClVector3d
        // values differ from the fourth decimal place on. The path reaches its largest first
        // component, 2039, then turns back and ends at (1479, 490).
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1733, 1124), new ClVector3d(44.505208, -80.31775, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1749, 1077), new ClVector3d(44.504951, -80.318485, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1787, 1071), new ClVector3d(44.505201, -80.318761, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1804, 1038), new ClVector3d(44.505056, -80.319141, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1885, 1008), new ClVector3d(44.505424, -80.320845, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1935, 859), new ClVector3d(44.504593, -80.323471, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1937, 816), new ClVector3d(44.504256, -80.323671, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1939, 782), new ClVector3d(44.504275, -80.32438, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1953, 741), new ClVector3d(44.503971, -80.324522, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1977, 713), new ClVector3d(44.504102, -80.324942, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1995, 680), new ClVector3d(44.503835, -80.325066, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2018, 665), new ClVector3d(44.503931, -80.325627, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2017, 655), new ClVector3d(44.50376, -80.325961, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2039, 638), new ClVector3d(44.503797, -80.326746, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1981, 622), new ClVector3d(44.503427, -80.326613, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1903, 641), new ClVector3d(44.502845, -80.325243, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1873, 639), new ClVector3d(44.502453, -80.324721, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1803, 684), new ClVector3d(44.50224, -80.323172, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1753, 704), new ClVector3d(44.502381, -80.3221, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1766, 639), new ClVector3d(44.501923, -80.323233, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1761, 624), new ClVector3d(44.501714, -80.323532, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1770, 561), new ClVector3d(44.501129, -80.324592, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1684, 536), new ClVector3d(44.500323, -80.323869, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1562, 518), new ClVector3d(44.499554, -80.323209, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1479, 490), new ClVector3d(44.498003, -80.321999, 7000)));

        // The fourth argument is 2 here, and the last, 26, matches the entries appended for Apple
        // Bowl.
        addHike("Apple Bowl", "2d463646-1162-49bc-a743-526715ad3bb5", "Blue Summer", 2, 0, hikePoints, 26);
        // After this clear the list is empty again, so the first Cascade entry becomes element
        // zero of the list handed to the next addHike.
        hikePoints.clear();

        // Cascade
        hikePoints.add(new SLDataPointEntry(new ClVector2d(739, 1158), new ClVector3d(44.497452, -80.306426, 7000)));
        // Cascade holds thirty-one entries. The ClVector2d first component stays between 739 and
        // 874 while the second falls from 1158 to 338. The fall is not strict, with small
        // reversals such as 1090 to 1091 and 338 after 354.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(762, 1132), new ClVector3d(44.49737, -80.306876, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(783, 1090), new ClVector3d(44.497245, -80.307315, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(823, 1091), new ClVector3d(44.497448, -80.308211, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(817, 1060), new ClVector3d(44.4972, -80.308407, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(801, 1003), new ClVector3d(44.496629, -80.308773, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(816, 983), new ClVector3d(44.496628, -80.309284, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(805, 959), new ClVector3d(44.49645, -80.309308, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(803, 947), new ClVector3d(44.496296, -80.30949, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(808, 931), new ClVector3d(44.496213, -80.309468, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(812, 914), new ClVector3d(44.4962, -80.309615, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(804, 892), new ClVector3d(44.495875, -80.310041, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(823, 871), new ClVector3d(44.495834, -80.310407, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(806, 855), new ClVector3d(44.495547, -80.310525, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(808, 822), new ClVector3d(44.495351, -80.310895, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(814, 783), new ClVector3d(44.49503, -80.311397, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(816, 743), new ClVector3d(44.494817, -80.311748, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(825, 724), new ClVector3d(44.494582, -80.312291, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(819, 704), new ClVector3d(44.494426, -80.312373, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(806, 673), new ClVector3d(44.494223, -80.312672, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(817, 651), new ClVector3d(44.494068, -80.312563, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(856, 588), new ClVector3d(44.493902, -80.312909, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(874, 520), new ClVector3d(44.493955, -80.313615, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(862, 494), new ClVector3d(44.493786, -80.314187, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(872, 448), new ClVector3d(44.493445, -80.314995, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(865, 428), new ClVector3d(44.493188, -80.315058, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(846, 406), new ClVector3d(44.492887, -80.315742, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(848, 379), new ClVector3d(44.492292, -80.315982, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(855, 357), new ClVector3d(44.492079, -80.316391, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(874, 354), new ClVector3d(44.492022, -80.316821, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(859, 338), new ClVector3d(44.491843, -80.316822, 7000)));

        // The fourth argument is 3, and the last, 31, matches the count above, the third-largest
        // in the method.
        addHike("Cascade", "f6d765b2-aa25-4b1e-ae44-c0fd400e79ff", "Blue Summer", 3, 0, hikePoints, 31);
        hikePoints.clear();

        // Happy Haul
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2339, 1171), new ClVector3d(44.510037, -80.323667, 7000)));
        // Happy Haul holds nine entries. The last, (1947, 860), is twelve units in the first
        // component and one in the second from the Apple Bowl entry (1935, 859). The two lists
        // still stay separate because each is passed in its own addHike call.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2293, 1154), new ClVector3d(44.509808, -80.323437, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2273, 1079), new ClVector3d(44.508829, -80.323831, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2190, 1036), new ClVector3d(44.508317, -80.323824, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2129, 991), new ClVector3d(44.507655, -80.32366, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2096, 950), new ClVector3d(44.506957, -80.323293, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2053, 946), new ClVector3d(44.506382, -80.323089, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1976, 888), new ClVector3d(44.505395, -80.323013, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1947, 860), new ClVector3d(44.505004, -80.323152, 7000)));

        // The fourth argument is 2, and the last, 9, matches the entries appended for Happy Haul.
        addHike("Happy Haul", "fe2018bc-aee7-41ed-b1d0-c9903bf94daa", "Blue Summer", 2, 0, hikePoints, 9);
        hikePoints.clear();

        // Memory Lane
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1368, 456), new ClVector3d(44.496718, -80.321172, 7000)));
        // Memory Lane holds twenty-seven entries. It ends at (1348, 454), twenty units in the
        // first component and two in the second from its start at (1368, 456). Along the way the
        // second component climbs to 704 and comes back down.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1367, 476), new ClVector3d(44.496987, -80.320908, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1349, 490), new ClVector3d(44.496942, -80.320644, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1363, 500), new ClVector3d(44.497106, -80.320789, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1370, 507), new ClVector3d(44.497036, -80.320477, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1356, 515), new ClVector3d(44.497321, -80.32044, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1344, 542), new ClVector3d(44.497408, -80.320106, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1355, 564), new ClVector3d(44.497375, -80.319845, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1335, 586), new ClVector3d(44.497632, -80.319724, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1336, 620), new ClVector3d(44.497665, -80.319431, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1321, 629), new ClVector3d(44.497848, -80.319231, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1330, 673), new ClVector3d(44.497953, -80.318751, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1311, 690), new ClVector3d(44.498103, -80.318338, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1307, 693), new ClVector3d(44.498242, -80.318003, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1300, 699), new ClVector3d(44.49825, -80.317753, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1287, 704), new ClVector3d(44.498292, -80.317589, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1264, 686), new ClVector3d(44.498245, -80.317393, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1252, 623), new ClVector3d(44.497521, -80.317614, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1280, 602), new ClVector3d(44.497384, -80.317863, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1287, 551), new ClVector3d(44.49729, -80.318734, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1317, 551), new ClVector3d(44.497002, -80.319017, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1305, 525), new ClVector3d(44.496789, -80.319432, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1316, 486), new ClVector3d(44.496891, -80.319787, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1306, 461), new ClVector3d(44.496721, -80.319987, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1319, 467), new ClVector3d(44.496626, -80.320314, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1304, 451), new ClVector3d(44.496126, -80.320065, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1348, 454), new ClVector3d(44.496563, -80.321036, 7000)));

        // The fourth argument is 2, and the last, 27, equals the Memory Lane entry count.
        addHike("Memory Lane", "db3a3a61-5a26-45f8-b463-56633e9a772f", "Blue Summer", 2, 0, hikePoints, 27);
        // The clear matters here as in every block: Cagey's count of 35 would otherwise sit beside
        // a list of 62 entries.
        hikePoints.clear();

        // Cagey
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2216, 530), new ClVector3d(44.504588, -80.330351, 7000)));
        // Cagey holds thirty-five entries. It starts at (2216, 530) and ends at (2216, 563), with
        // the same first component at both ends. In between, the first component reaches 2732, and
        // the second ranges from 477 to 681.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2270, 513), new ClVector3d(44.50482, -80.330893, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2326, 517), new ClVector3d(44.505273, -80.331283, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2412, 499), new ClVector3d(44.505714, -80.332636, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2478, 482), new ClVector3d(44.506415, -80.333238, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2558, 504), new ClVector3d(44.507374, -80.334843, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2687, 477), new ClVector3d(44.508076, -80.335793, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2732, 495), new ClVector3d(44.508105, -80.335666, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2683, 498), new ClVector3d(44.507788, -80.335256, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2677, 510), new ClVector3d(44.507948, -80.335071, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2698, 525), new ClVector3d(44.508069, -80.335156, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2658, 540), new ClVector3d(44.508065, -80.334782, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2618, 548), new ClVector3d(44.507694, -80.333947, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2638, 571), new ClVector3d(44.508107, -80.333897, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2619, 594), new ClVector3d(44.508154, -80.333461, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2584, 615), new ClVector3d(44.508009, -80.333008, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2552, 588), new ClVector3d(44.507622, -80.332739, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2568, 569), new ClVector3d(44.507579, -80.333007, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2500, 568), new ClVector3d(44.506845, -80.332433, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2494, 547), new ClVector3d(44.506647, -80.332532, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2490, 526), new ClVector3d(44.506769, -80.332737, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2482, 514), new ClVector3d(44.506647, -80.332931, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2435, 503), new ClVector3d(44.506027, -80.332641, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2420, 519), new ClVector3d(44.505909, -80.332148, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2425, 571), new ClVector3d(44.506462, -80.331874, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2426, 632), new ClVector3d(44.506822, -80.330869, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2432, 666), new ClVector3d(44.507183, -80.330506, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2395, 664), new ClVector3d(44.506835, -80.330037, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2353, 637), new ClVector3d(44.506585, -80.330071, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2272, 616), new ClVector3d(44.505488, -80.329111, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2255, 681), new ClVector3d(44.505896, -80.328529, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2217, 657), new ClVector3d(44.505445, -80.328137, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2221, 612), new ClVector3d(44.505109, -80.328809, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2230, 579), new ClVector3d(44.504635, -80.329183, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2216, 563), new ClVector3d(44.50436, -80.329063, 7000)));

        // The fourth argument is 3, and the last, 35, matches the appended entries.
        addHike("Cagey", "8209d909-3a0a-4f09-8c40-1409a0607b7c", "Blue Summer", 3, 0, hikePoints, 35);
        hikePoints.clear();

        // Timeline
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1364, 430), new ClVector3d(44.497578, -80.321884, 7000)));
        // Timeline holds thirteen entries. Four consecutive ClVector2d points, from (1235, 340) to
        // (1222, 328), move at most 7 units in either component per step. Over the same points the
        // ClVector3d first component falls from 44.49594 to 44.494595. Small steps in one vector
        // do not carry over to small steps in the other.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1309, 399), new ClVector3d(44.497116, -80.321771, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1277, 396), new ClVector3d(44.496785, -80.321421, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1249, 352), new ClVector3d(44.49619, -80.321061, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1235, 340), new ClVector3d(44.49594, -80.320995, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1228, 334), new ClVector3d(44.495646, -80.320839, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1225, 331), new ClVector3d(44.495189, -80.321002, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1222, 328), new ClVector3d(44.494595, -80.321069, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1183, 356), new ClVector3d(44.494402, -80.31976, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1138, 370), new ClVector3d(44.493875, -80.31895, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1077, 375), new ClVector3d(44.493681, -80.318572, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1026, 362), new ClVector3d(44.493323, -80.318377, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(984, 354), new ClVector3d(44.492928, -80.318043, 7000)));

        // The fourth argument is 1, and the last, 13, equals the Timeline entry count.
        addHike("Timeline", "a701d56e-325d-4beb-8adc-4c3a93b3b988", "Blue Summer", 1, 0, hikePoints, 13);
        hikePoints.clear();

        // Lower Green
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1312, 1159), new ClVector3d(44.502041, -80.312835, 7000)));
        // Lower Green holds twelve entries. The ClVector2d first component decreases at every
        // step, from 1312 to 573, while the second stays between 1046 and 1159.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1300, 1137), new ClVector3d(44.501287, -80.312716, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1221, 1099), new ClVector3d(44.500486, -80.312167, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1101, 1081), new ClVector3d(44.49915, -80.310846, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1065, 1068), new ClVector3d(44.498842, -80.310175, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(981, 1090), new ClVector3d(44.498671, -80.309203, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(935, 1073), new ClVector3d(44.498227, -80.30895, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(778, 1073), new ClVector3d(44.497323, -80.308503, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(715, 1068), new ClVector3d(44.496894, -80.308148, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(644, 1046), new ClVector3d(44.496614, -80.307308, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(609, 1059), new ClVector3d(44.49618, -80.306847, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(573, 1048), new ClVector3d(44.495879, -80.306736, 7000)));

        // The fourth argument is 2, and the last, 12, matches the entries above.
        addHike("Lower Green", "cc13eb4c-cd8e-44aa-9fa5-77c4a71ba8b6", "Blue Summer", 2, 0, hikePoints, 12);
        hikePoints.clear();

        // Outer Limits
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2748, 481), new ClVector3d(44.508247, -80.336269, 7000)));
        // Outer Limits holds twenty-two entries and contains the largest first ClVector2d
        // component in the method, 2888. Its opening point, (2748, 481), is sixteen units in the
        // first component and fourteen in the second from the Cagey entry (2732, 495).
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2802, 456), new ClVector3d(44.508548, -80.337293, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2850, 428), new ClVector3d(44.508692, -80.337943, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2849, 467), new ClVector3d(44.5089, -80.337476, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2888, 515), new ClVector3d(44.509477, -80.337375, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2833, 511), new ClVector3d(44.509619, -80.337273, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2773, 512), new ClVector3d(44.508639, -80.336133, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2760, 523), new ClVector3d(44.508786, -80.33597, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2747, 535), new ClVector3d(44.508619, -80.33566, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2750, 572), new ClVector3d(44.50894, -80.335232, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2785, 587), new ClVector3d(44.509413, -80.33541, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2761, 605), new ClVector3d(44.509384, -80.335146, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2752, 614), new ClVector3d(44.509303, -80.334682, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2727, 620), new ClVector3d(44.509182, -80.334489, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2741, 600), new ClVector3d(44.509093, -80.334708, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2715, 606), new ClVector3d(44.508947, -80.334259, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2689, 611), new ClVector3d(44.508821, -80.334111, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2692, 598), new ClVector3d(44.508558, -80.334557, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2694, 585), new ClVector3d(44.508527, -80.334947, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2699, 559), new ClVector3d(44.50863, -80.335092, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2723, 558), new ClVector3d(44.50854, -80.335179, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2712, 538), new ClVector3d(44.5082, -80.335056, 7000)));

        // The fourth argument is 3, and the last, 22, matches the appended entries.
        addHike("Outer Limits", "03e7aed2-ddf1-4631-8715-db1e50863983", "Blue Summer", 3, 0, hikePoints, 22);
        hikePoints.clear();

        // Sticks & Stones
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1469, 500), new ClVector3d(44.498264, -80.321983, 7000)));
        // Sticks & Stones holds forty entries packed into a small ClVector2d box: first component
        // 1445 to 1679, second 500 to 644. Many steps are under 20 units, and the direction
        // reverses often.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1477, 506), new ClVector3d(44.498358, -80.321945, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1517, 523), new ClVector3d(44.498536, -80.322092, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1558, 526), new ClVector3d(44.498715, -80.322239, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1570, 534), new ClVector3d(44.498782, -80.322128, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1565, 546), new ClVector3d(44.498805, -80.322007, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1477, 528), new ClVector3d(44.498378, -80.321495, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1462, 532), new ClVector3d(44.498195, -80.321218, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1445, 539), new ClVector3d(44.498199, -80.321092, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1445, 557), new ClVector3d(44.498271, -80.321053, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1453, 565), new ClVector3d(44.498297, -80.320987, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1464, 574), new ClVector3d(44.498291, -80.320815, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1480, 575), new ClVector3d(44.498425, -80.320924, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1501, 578), new ClVector3d(44.498546, -80.320963, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1517, 579), new ClVector3d(44.498654, -80.321069, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1535, 573), new ClVector3d(44.498722, -80.321242, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1550, 590), new ClVector3d(44.498917, -80.32133, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1563, 602), new ClVector3d(44.499151, -80.321608, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1578, 601), new ClVector3d(44.499549, -80.321747, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1592, 603), new ClVector3d(44.499768, -80.321854, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1602, 601), new ClVector3d(44.499996, -80.322045, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1592, 613), new ClVector3d(44.499905, -80.321818, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1594, 644), new ClVector3d(44.500292, -80.32164, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1604, 644), new ClVector3d(44.500344, -80.321679, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1606, 620), new ClVector3d(44.500167, -80.321842, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1620, 618), new ClVector3d(44.500237, -80.322113, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1636, 598), new ClVector3d(44.500226, -80.322534, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1623, 588), new ClVector3d(44.500076, -80.322349, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1641, 580), new ClVector3d(44.500123, -80.322813, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1623, 574), new ClVector3d(44.499831, -80.322481, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1610, 568), new ClVector3d(44.499748, -80.322527, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1590, 564), new ClVector3d(44.49944, -80.322284, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1569, 558), new ClVector3d(44.499162, -80.322134, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1574, 549), new ClVector3d(44.499102, -80.322191, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1606, 545), new ClVector3d(44.499481, -80.322661, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1622, 545), new ClVector3d(44.499568, -80.322829, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1636, 546), new ClVector3d(44.499732, -80.322939, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1649, 547), new ClVector3d(44.499851, -80.323205, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1661, 551), new ClVector3d(44.500134, -80.323353, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1679, 541), new ClVector3d(44.500193, -80.323657, 7000)));

        // The ampersand in the name is an ordinary character inside a Java string literal and
        // needs no escaping. The fourth argument is 1, and the last, 40, matches the entries
        // above.
        addHike("Sticks & Stones", "32bc3adf-3ce6-4ee1-be8b-d51129400dac", "Blue Summer", 1, 0, hikePoints, 40);
        // Clearing the forty entries here means Route 66 starts again from an empty list, so its
        // count of 12 is exact.
        hikePoints.clear();

        // Route 66
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2201, 548), new ClVector3d(44.503705, -80.329912, 7000)));
        // Route 66 holds twelve entries and runs overall from (2201, 548) to (1494, 486). That end
        // point is fifteen units in the first component from Apple Bowl's last entry, (1479, 490),
        // and twenty-five from Sticks & Stones' first, (1469, 500).
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2158, 546), new ClVector3d(44.504292, -80.33022, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2139, 509), new ClVector3d(44.504127, -80.329043, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2122, 490), new ClVector3d(44.503034, -80.328798, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(2105, 472), new ClVector3d(44.502339, -80.3266, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1978, 523), new ClVector3d(44.501856, -80.326456, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1897, 532), new ClVector3d(44.501579, -80.325736, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1874, 516), new ClVector3d(44.500919, -80.325507, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1833, 517), new ClVector3d(44.50039, -80.324738, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1764, 522), new ClVector3d(44.500024, -80.324307, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1572, 506), new ClVector3d(44.499058, -80.323294, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1494, 486), new ClVector3d(44.498159, -80.322373, 7000)));

        // The fourth argument is 1, and the last, 12, equals the Route 66 entry count.
        addHike("Route 66", "667d42f3-4be9-496e-ab65-4af7d86bc997", "Blue Summer", 1, 0, hikePoints, 12);
        hikePoints.clear();

        // Sunny Side Up
        hikePoints.add(new SLDataPointEntry(new ClVector2d(932, 328), new ClVector3d(44.492578, -80.317846, 7000)));
        // Sunny Side Up holds eight entries. The first component falls overall from 932 to 532,
        // with rises such as 742 to 758 along the way. The second component drops as low as 168.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(944, 305), new ClVector3d(44.492474, -80.318273, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(886, 268), new ClVector3d(44.491835, -80.318202, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(815, 265), new ClVector3d(44.491236, -80.317541, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(742, 282), new ClVector3d(44.490587, -80.316561, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(758, 249), new ClVector3d(44.489871, -80.316371, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(647, 168), new ClVector3d(44.488687, -80.3168, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(532, 234), new ClVector3d(44.488473, -80.314626, 7000)));

        // The fourth argument is 1, and the last, 8, matches the appended entries.
        addHike("Sunny Side Up", "42df98e3-3b3c-43cd-80ff-43804c652134", "Blue Summer", 1, 0, hikePoints, 8);
        hikePoints.clear();

        // Woodview
        hikePoints.add(new SLDataPointEntry(new ClVector2d(821, 252), new ClVector3d(44.491153, -80.317681, 7000)));
        // Woodview holds ten entries. The first, (821, 252), is six units in the first component
        // and thirteen in the second from the Sunny Side Up entry (815, 265). This block also
        // holds the smallest second ClVector2d component in the method, 114.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(813, 217), new ClVector3d(44.490993, -80.317806, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(756, 194), new ClVector3d(44.490436, -80.317675, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(699, 170), new ClVector3d(44.489434, -80.31734, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(658, 114), new ClVector3d(44.489268, -80.317218, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(584, 165), new ClVector3d(44.48882, -80.317115, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(554, 161), new ClVector3d(44.488503, -80.317237, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(511, 192), new ClVector3d(44.488252, -80.315743, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(501, 211), new ClVector3d(44.488123, -80.314689, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(516, 217), new ClVector3d(44.488235, -80.31447, 7000)));

        // The fourth argument is 1, and the last, 10, equals the Woodview entry count.
        addHike("Woodview", "87307adc-f9bf-4dff-a931-7a52852a976e", "Blue Summer", 1, 0, hikePoints, 10);
        hikePoints.clear();

        // The Grind
        hikePoints.add(new SLDataPointEntry(new ClVector2d(414, 1197), new ClVector3d(44.494911, -80.302285, 7000)));
        // The Grind holds twenty-nine entries, including the smallest first ClVector2d component
        // in the method, 28. From (414, 1197) the first component falls below 160 for a run of
        // entries, then rises again to finish at (469, 233).
        hikePoints.add(new SLDataPointEntry(new ClVector2d(340, 1151), new ClVector3d(44.493622, -80.301872, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(290, 1113), new ClVector3d(44.492756, -80.301805, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(207, 1060), new ClVector3d(44.492458, -80.301871, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(118, 974), new ClVector3d(44.492134, -80.301738, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(110, 936), new ClVector3d(44.491341, -80.30154, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(114, 860), new ClVector3d(44.490755, -80.301985, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(134, 848), new ClVector3d(44.490569, -80.302316, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(111, 828), new ClVector3d(44.49038, -80.30291, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(131, 818), new ClVector3d(44.490073, -80.303531, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(92, 796), new ClVector3d(44.48978, -80.303365, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(57, 785), new ClVector3d(44.489334, -80.303145, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(28, 763), new ClVector3d(44.488596, -80.303017, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(42, 731), new ClVector3d(44.488549, -80.303288, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(98, 722), new ClVector3d(44.488715, -80.303629, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(131, 743), new ClVector3d(44.488912, -80.303995, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(154, 739), new ClVector3d(44.489108, -80.304361, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(153, 712), new ClVector3d(44.489043, -80.304477, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(127, 718), new ClVector3d(44.488878, -80.30448, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(121, 699), new ClVector3d(44.488731, -80.304469, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(99, 700), new ClVector3d(44.488569, -80.304469, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(93, 676), new ClVector3d(44.488475, -80.304592, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(188, 656), new ClVector3d(44.489, -80.3057, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(253, 632), new ClVector3d(44.489307, -80.306581, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(352, 578), new ClVector3d(44.489717, -80.308557, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(391, 507), new ClVector3d(44.489486, -80.30971, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(397, 445), new ClVector3d(44.488969, -80.310896, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(427, 336), new ClVector3d(44.488494, -80.312121, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(469, 233), new ClVector3d(44.488103, -80.313508, 7000)));

        // The fourth argument is 3, and the last, 29, matches the entries appended above.
        addHike("The Grind", "d12d5da4-5a29-47c2-9f84-885247f65b06", "Blue Summer", 3, 0, hikePoints, 29);
        hikePoints.clear();

        // Enchanted Forest
        hikePoints.add(new SLDataPointEntry(new ClVector2d(572, 1037), new ClVector3d(44.495122, -80.305813, 7000)));
        // Enchanted Forest holds only four entries, the fewest of any hike. Its first, (572,
        // 1037), is one unit in the first component and eleven in the second from Lower Green's
        // last entry, (573, 1048).
        hikePoints.add(new SLDataPointEntry(new ClVector2d(575, 1004), new ClVector3d(44.494975, -80.306142, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(584, 981), new ClVector3d(44.494872, -80.306631, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(601, 954), new ClVector3d(44.494826, -80.306961, 7000)));

        // The fourth argument is 1, and the last, 4, matches the entries above, so even this short
        // block keeps the count in step with the list size.
        addHike("Enchanted Forest", "e5fba316-0e01-4496-80d9-8d60ef058e37", "Blue Summer", 1, 0, hikePoints, 4);
        hikePoints.clear();

        // Green World
        hikePoints.add(new SLDataPointEntry(new ClVector2d(631, 949), new ClVector3d(44.494814, -80.307555, 7000)));
        // Green World holds forty-four entries, the most of any hike. Its second ClVector2d
        // component does not move steadily in one direction: it swings, for example from 898 up to
        // 916 and back down to 850 within three steps.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(608, 898), new ClVector3d(44.494341, -80.307697, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(633, 916), new ClVector3d(44.494645, -80.308043, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(616, 850), new ClVector3d(44.494227, -80.308183, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(624, 839), new ClVector3d(44.493997, -80.308539, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(632, 854), new ClVector3d(44.494169, -80.308573, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(633, 833), new ClVector3d(44.494087, -80.308777, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(683, 849), new ClVector3d(44.494582, -80.309255, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(783, 827), new ClVector3d(44.495168, -80.310607, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(666, 774), new ClVector3d(44.49383, -80.309915, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(664, 660), new ClVector3d(44.492905, -80.311082, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(683, 676), new ClVector3d(44.493061, -80.311177, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(695, 727), new ClVector3d(44.493661, -80.310713, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(797, 731), new ClVector3d(44.494417, -80.311578, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(807, 701), new ClVector3d(44.494453, -80.311994, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(811, 644), new ClVector3d(44.494042, -80.312819, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(848, 690), new ClVector3d(44.494648, -80.312901, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(856, 678), new ClVector3d(44.494565, -80.313009, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(846, 663), new ClVector3d(44.494385, -80.313021, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(842, 636), new ClVector3d(44.494177, -80.313311, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(869, 605), new ClVector3d(44.494161, -80.313842, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(852, 652), new ClVector3d(44.494325, -80.313281, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(869, 675), new ClVector3d(44.494594, -80.313183, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(880, 656), new ClVector3d(44.494622, -80.313376, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(897, 598), new ClVector3d(44.494314, -80.314143, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(903, 558), new ClVector3d(44.494072, -80.314757, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(910, 515), new ClVector3d(44.493737, -80.315337, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(920, 520), new ClVector3d(44.493795, -80.315424, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(916, 540), new ClVector3d(44.49388, -80.315172, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(933, 578), new ClVector3d(44.49437, -80.314899, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(937, 528), new ClVector3d(44.494062, -80.31551, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(979, 504), new ClVector3d(44.494091, -80.315988, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(994, 482), new ClVector3d(44.494148, -80.316586, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1005, 435), new ClVector3d(44.493962, -80.317169, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(984, 418), new ClVector3d(44.493728, -80.317338, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(915, 424), new ClVector3d(44.493045, -80.316556, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(919, 404), new ClVector3d(44.492961, -80.316645, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(960, 400), new ClVector3d(44.493202, -80.317242, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(995, 398), new ClVector3d(44.493504, -80.317635, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1016, 392), new ClVector3d(44.493498, -80.317989, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1040, 405), new ClVector3d(44.493865, -80.318107, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1047, 396), new ClVector3d(44.493709, -80.318257, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1009, 373), new ClVector3d(44.493417, -80.318198, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(920, 361), new ClVector3d(44.492559, -80.317281, 7000)));

        // The fourth argument is 3, and the last, 44, equals the Green World entry count.
        addHike("Green World", "9a039a49-c300-4cbf-b166-167b3494ec90", "Blue Summer", 3, 0, hikePoints, 44);
        hikePoints.clear();

        // R-Shore
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1298, 446), new ClVector3d(44.495926, -80.320062, 7000)));
        // R-Shore holds five entries, from (1298, 446) to (1051, 419). The opening point is six
        // units in the first component and five in the second from the Memory Lane entry (1304,
        // 451).
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1244, 413), new ClVector3d(44.495338, -80.320129, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1197, 370), new ClVector3d(44.494891, -80.320356, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1134, 402), new ClVector3d(44.494575, -80.319096, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1051, 419), new ClVector3d(44.494237, -80.318201, 7000)));

        // The fourth argument is 2, and the last, 5, matches the appended entries.
        addHike("R-Shore", "32114666-a1e2-4e51-8990-b07bb78206fc", "Blue Summer", 2, 0, hikePoints, 5);
        hikePoints.clear();

        // Pathway to Village
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1868, 1227), new ClVector3d(44.506267, -80.317856, 7000)));
        // Pathway to Village holds nine entries. Its last entry, (1439, 1252), has the largest
        // second ClVector2d component in the method. Its third entry is the one lying a unit from
        // Apple Bowl's first point.
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1772, 1201), new ClVector3d(44.505929, -80.317389, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1638, 1179), new ClVector3d(44.505125, -80.316442, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1565, 1159), new ClVector3d(44.504524, -80.315824, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1505, 1160), new ClVector3d(44.503837, -80.315494, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1495, 1183), new ClVector3d(44.503811, -80.315237, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1479, 1204), new ClVector3d(44.503592, -80.314943, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1461, 1239), new ClVector3d(44.503646, -80.313631, 7000)));
        hikePoints.add(new SLDataPointEntry(new ClVector2d(1439, 1252), new ClVector3d(44.503349, -80.313377, 7000)));

        // This is the nineteenth and final addHike call. The fourth argument is 1, and the last,
        // 9, matches the entries above.
        addHike("Pathway to Village", "beba1716-5530-46f3-b36f-4130eec965b8", "Blue Summer", 1, 0, hikePoints, 9);
        // After this final clear, bootstrapHikes returns with its list empty. Because the list is
        // a local variable, nothing in this class can reach it afterwards.
        hikePoints.clear();
    };

    /**
     * Registers no buildings and does not call super.bootstrapBuildings(), so no building data
     * reaches the resort through this override.
     */
    @Override
    protected void bootstrapBuildings()
    {
        ArrayList<SLDataPointEntry> emptyRunPoints;

        emptyRunPoints = new ArrayList<>();
    }

    /**
     * Delegates to createEmptyRuns instead of declaring its own list. The outcome matches the
     * other empty hooks: no runs are registered, and super.bootstrapRuns() is not called. Runs
     * added inside createEmptyRuns would appear through this hook.
     */
    @Override
    protected void bootstrapRuns()
    {
        createEmptyRuns();
    }

    /**
     * Registers no lifts. It omits the super.bootstrapLifts() call, so lift entries from the
     * inherited hook are not produced when this override runs.
     */
    @Override
    protected void bootstrapLifts()
    {
        ArrayList<SLDataPointEntry> emptyRunPoints;

        emptyRunPoints = new ArrayList<>();
    }

    /**
     * Registers no bowl areas and skips the superclass version, like the ski-area and base-area
     * hooks.
     */
    @Override
    protected void bootstrapBowlAreas()
    {
        ArrayList<SLDataPointEntry> emptyRunPoints;

        emptyRunPoints = new ArrayList<>();
    }

    /**
     * Registers no crosscuts and does not call super.bootstrapCrosscuts(). Among all the hooks in
     * this class, bootstrapHikes is therefore the only one that passes entries to an inherited add
     * method.
     */
    @Override
    protected void bootstrapCrosscuts()
    {
        ArrayList<SLDataPointEntry> emptyRunPoints;

        emptyRunPoints = new ArrayList<>();
    }
}
