package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.ClVector3d;
import com.dranoren.slandroidplatform.skiinfo.SLDataPointEntry;

import java.util.ArrayList;

// Loads the run definitions for the resort, building each run's data point list and registering it.
public class SLResortSteamboatData extends SLResortSteamboat {

    /**
     * Registers every run of this class by calling addRun once per run. All runs share one scratch
     * list, and each block follows the same cycle: add the run's points, call addRun, then clear
     * the list. Each call must see only the points written directly above it. A new run block
     * therefore needs its own adds, its own addRun and its own clear before the next block begins.
     */
    private void loadRuns(){

        // This single list instance is passed to every addRun call and cleared straight
        // afterwards. The scheme stays correct only if addRun has finished with the list's
        // contents before it returns. Anything holding on to the list itself would find it emptied
        // by the next clear and then refilled with another run's points.
        ArrayList<SLDataPointEntry> dataPoints = new ArrayList<SLDataPointEntry>();

        // Reassigning dpt never alters entries already in the list, because each assignment points
        // it at a newly constructed SLDataPointEntry.
        SLDataPointEntry dpt;

        // Each entry pairs a ClVector2d built from float values with a ClVector3d built from
        // doubles. The 2d components are written as integer literals and cast. Values of this
        // size, all under a few thousand, convert to float exactly. The third component of every
        // ClVector3d in this method is 7000.
        dpt = new SLDataPointEntry( new ClVector2d( (float)931, (float)90 ), new ClVector3d( 40.455290, -106.742106, 7000 ) );
        // ArrayList keeps insertion order, so points reach addRun in the order they are written.
        // Swapping two add lines changes the order of that run's points.
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)896, (float)148 ), new ClVector3d( 40.452661, -106.740539, 7000 ) );
        dataPoints.add(dpt);


        // The last argument equals the number of points added for this run: 2 here, for the two
        // entries above. Every call in this method follows that rule, so adding or removing a
        // point also means changing this count. The fifth argument is 0 in every call, and the
        // fourth is either 2 or 3. The second argument is a UUID-style string, and no two calls in
        // this method pass the same one.
        addRun( "Alarm Clock", "66b3651e-64db-40c1-b48a-77341634a521", "Morningside Park", 3, 0, dataPoints, 2 );

        // This clear keeps the next run from starting with these two points. Without it, "Wake Up
        // Call" would receive 6 entries while its count says 4.
        dataPoints.clear();

        dpt = new SLDataPointEntry( new ClVector2d( (float)997, (float)76  ), new ClVector3d( 40.456285, -106.740818, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1062, (float)64  ), new ClVector3d( 40.456457, -106.739954, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1021, (float)129  ), new ClVector3d( 40.454228, -106.739240, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)948, (float)168  ), new ClVector3d( 40.452629, -106.739917, 7000 ) );
        dataPoints.add(dpt);




        // Four entries were added since the last clear, matching the count of 4.
        addRun( "Wake Up Call", "064e059e-d0cc-48f5-8f36-5419afda166e", "Morningside Park", 3, 0, dataPoints, 4 );

        // Every later clear plays the same role as the first one. Dropping any of them makes the
        // next run's list longer than its count by the size of the run before it.
        dataPoints.clear();

        dpt = new SLDataPointEntry( new ClVector2d( (float)917, (float)178  ), new ClVector3d( 40.451934, -106.740303, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)797, (float)264  ), new ClVector3d( 40.451191, -106.740432, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)775, (float)340  ), new ClVector3d( 40.450734, -106.740206, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)684, (float)415  ), new ClVector3d( 40.450244, -106.740045, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)593, (float)423  ), new ClVector3d( 40.449820, -106.740077, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)467, (float)464  ), new ClVector3d( 40.449306, -106.739981, 7000 ) );
        dataPoints.add(dpt);




        // Six entries, count 6.
        addRun( "Snooze Bar", "e87a4cee-d63a-4d5d-822b-a1ffe2bdec9b", "Morningside Park", 2, 0, dataPoints, 6 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)918, (float)67  ), new ClVector3d( 40.455413, -106.743435, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)977, (float)76  ), new ClVector3d( 40.456049, -106.741268, 7000 ) );
        dataPoints.add(dpt);




        // Two entries, count 2. This run's points are listed after Snooze Bar's, but the list was
        // cleared in between, so they do not mix.
        addRun( "Corridor", "7dfb48b3-0c39-4566-be28-5d053c86f4da", "Morningside Park", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)749, (float)155  ), new ClVector3d( 40.454134, -106.744798, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)607, (float)253  ), new ClVector3d( 40.453355, -106.743886, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)566, (float)293  ), new ClVector3d( 40.452330, -106.743403, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)431, (float)346  ), new ClVector3d( 40.450640, -106.743554, 7000 ) );
        dataPoints.add(dpt);




        // Four entries, count 4.
        addRun( "Rooster", "f52792df-8564-497a-aa78-c1021924aa20", "Morningside Park", 2, 0, dataPoints, 4 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)644, (float)120  ), new ClVector3d( 40.452566, -106.747223, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)554, (float)232  ), new ClVector3d( 40.452779, -106.745903, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)455, (float)274  ), new ClVector3d( 40.451130, -106.745034, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Huevos", "42d5eab3-3707-4217-a705-c494acd08855", "Morningside Park", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)513, (float)116  ), new ClVector3d( 40.452166, -106.748511, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)452, (float)225  ), new ClVector3d( 40.451440, -106.747813, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Frying Pan", "d1e45955-544f-4e1e-8607-745b6aff92fe", "Morningside Park", 2, 0, dataPoints, 2 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)267, (float)121  ), new ClVector3d( 40.450966, -106.749733, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)304, (float)178  ), new ClVector3d( 40.451170, -106.746482, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)345, (float)200  ), new ClVector3d( 40.450633, -106.744919, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)426, (float)281  ), new ClVector3d( 40.450097, -106.743355, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)415, (float)338  ), new ClVector3d( 40.448914, -106.741300, 7000 ) );
        dataPoints.add(dpt);




        // Five entries, count 5.
        addRun( "Cowboy Coffee", "b17690e7-9c50-4e35-a630-a9b662f04224", "Morningside Park", 2, 0, dataPoints, 5 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)365, (float)339  ), new ClVector3d( 40.449610, -106.744004, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)349, (float)402  ), new ClVector3d( 40.449391, -106.743124, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)404, (float)449  ), new ClVector3d( 40.448795, -106.741579, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Bail Out", "aa2a8a5e-08c2-4d5d-8c14-3595238e10e6", "Morningside Park", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)180, (float)212  ), new ClVector3d( 40.448974, -106.747330, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)282, (float)302  ), new ClVector3d( 40.449872, -106.745946, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)332, (float)329  ), new ClVector3d( 40.449726, -106.744648, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Jump Start", "52c2676c-b7ae-4203-9848-7c35b76e1a2c", "Morningside Park", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)204, (float)297  ), new ClVector3d( 40.447488, -106.743919, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)287, (float)424  ), new ClVector3d( 40.447774, -106.741515, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)310, (float)438  ), new ClVector3d( 40.447923, -106.741276, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)367, (float)446  ), new ClVector3d( 40.448073, -106.741038, 7000 ) );
        dataPoints.add(dpt);




        // Four entries, count 4. This is the last call passing "Morningside Park"; every call
        // after it passes "Frontside".
        addRun( "Hot Cakes", "46aaa2b2-bc2d-434e-8ccf-ff1d44e563fe", "Morningside Park", 3, 0, dataPoints, 4 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)3003, (float)515  ), new ClVector3d( 40.446802, -106.743876, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)3082, (float)525  ), new ClVector3d( 40.445325, -106.743339, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)3157, (float)555  ), new ClVector3d( 40.443847, -106.744798, 7000 ) );
        dataPoints.add(dpt);




        // Three entries, count 3. From this run onward the third argument is "Frontside" for every
        // remaining call.
        addRun( "Black Powder", "016c2cd8-9034-44ca-8530-f7b6a3281d18", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)723, (float)1406  ), new ClVector3d( 40.466770, -106.771427, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)893, (float)1397  ), new ClVector3d( 40.466159, -106.771341, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1047, (float)1344  ), new ClVector3d( 40.465547, -106.771255, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Lariat", "de6778af-934b-47a5-b759-87036c69ef60", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1099, (float)1049  ), new ClVector3d( 40.463448, -106.765612, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1064, (float)1059  ), new ClVector3d( 40.463962, -106.766438, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1039, (float)1100  ), new ClVector3d( 40.464476, -106.767264, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Chaps", "627a5e90-81d7-43f7-853f-667440e9d6ba", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)927, (float)734  ), new ClVector3d( 40.466053, -106.754556, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)897, (float)733  ), new ClVector3d( 40.466297, -106.754709, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)857, (float)746  ), new ClVector3d( 40.467301, -106.755817, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)830, (float)812  ), new ClVector3d( 40.467519, -106.757875, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)825, (float)880  ), new ClVector3d( 40.467688, -106.758765, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)779, (float)940  ), new ClVector3d( 40.467449, -106.760421, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)772, (float)1065  ), new ClVector3d( 40.467783, -106.761635, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)830, (float)1118  ), new ClVector3d( 40.467521, -106.763751, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)957, (float)1159  ), new ClVector3d( 40.465456, -106.765076, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1014, (float)1189  ), new ClVector3d( 40.464864, -106.767712, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1039, (float)1264  ), new ClVector3d( 40.464892, -106.769319, 7000 ) );
        dataPoints.add(dpt);




        // This is the longest run in the method: eleven entries, count 11. With a block this long,
        // miscounting after an edit is the likeliest way to break the match between list size and
        // count.
        addRun( "Middle Rib", "2758edf4-7bce-4a05-9e11-9f8ff3170568", "Frontside", 3, 0, dataPoints, 11 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)912, (float)751  ), new ClVector3d( 40.465987, -106.755479, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)893, (float)821  ), new ClVector3d( 40.465954, -106.758874, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)907, (float)879  ), new ClVector3d( 40.465937, -106.760572, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)888, (float)961  ), new ClVector3d( 40.465921, -106.762270, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)914, (float)1016  ), new ClVector3d( 40.465611, -106.762962, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)905, (float)1058  ), new ClVector3d( 40.465750, -106.763587, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)918, (float)1122  ), new ClVector3d( 40.465888, -106.764212, 7000 ) );
        dataPoints.add(dpt);




        // Seven entries, count 7.
        addRun( "Royal Flush", "9bc92cde-e577-4a4f-9248-5c6170ac0b19", "Frontside", 3, 0, dataPoints, 7 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)799, (float)1116  ), new ClVector3d( 40.467685, -106.764212, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)844, (float)1193  ), new ClVector3d( 40.467594, -106.764813, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)833, (float)1288  ), new ClVector3d( 40.466358, -106.766207, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)724, (float)1349  ), new ClVector3d( 40.465870, -106.768729, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)700, (float)1408  ), new ClVector3d( 40.467030, -106.771186, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)641, (float)1467  ), new ClVector3d( 40.467896, -106.771991, 7000 ) );
        dataPoints.add(dpt);




        // Six entries, count 6.
        addRun( "Outlaw", "91f54a62-ba48-4b5a-83c9-6f52b8cb3174", "Frontside", 3, 0, dataPoints, 6 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)937, (float)754  ), new ClVector3d( 40.465318, -106.755092, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)942, (float)810  ), new ClVector3d( 40.465244, -106.755597, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)982, (float)845  ), new ClVector3d( 40.464827, -106.756251, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Fools Gold", "17fe2765-4ef2-4974-9e49-dcba189dfd0e", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)990, (float)769  ), new ClVector3d( 40.464648, -106.755350, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1002, (float)835  ), new ClVector3d( 40.464321, -106.757860, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Cabin Fever", "04d11711-0964-4d44-b7ca-d45d74de6091", "Frontside", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)998, (float)855  ), new ClVector3d( 40.464256, -106.758375, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1007, (float)892  ), new ClVector3d( 40.464313, -106.760199, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1078, (float)952  ), new ClVector3d( 40.464064, -106.762656, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1057, (float)1005  ), new ClVector3d( 40.464903, -106.764743, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1033, (float)1035  ), new ClVector3d( 40.465056, -106.765757, 7000 ) );
        dataPoints.add(dpt);




        // Five entries, count 5.
        addRun( "Diamond Hitch", "1c1533b9-2638-4b33-95e9-44e5f2670f9e", "Frontside", 3, 0, dataPoints, 5 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)960, (float)848  ), new ClVector3d( 40.464828, -106.756830, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1007, (float)1106  ), new ClVector3d( 40.464648, -106.763397, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Pony Express Liftline", "76c7c153-f2fe-42e4-a3e2-4cf960aabb46", "Frontside", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)957, (float)733  ), new ClVector3d( 40.464444, -106.754792, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1066, (float)805  ), new ClVector3d( 40.464044, -106.755951, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1147, (float)866  ), new ClVector3d( 40.463991, -106.757474, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1130, (float)966  ), new ClVector3d( 40.462250, -106.762420, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1106, (float)1015  ), new ClVector3d( 40.462947, -106.764078, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1107, (float)1039  ), new ClVector3d( 40.463222, -106.765153, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1144, (float)1209  ), new ClVector3d( 40.463514, -106.767933, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1195, (float)1251  ), new ClVector3d( 40.463480, -106.770241, 7000 ) );
        dataPoints.add(dpt);




        // Eight entries, count 8.
        addRun( "Longhorn", "ea34dd0c-25cf-4049-b12b-2f5a1737fc86", "Frontside", 3, 0, dataPoints, 8 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1138, (float)992  ), new ClVector3d( 40.462387, -106.763493, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1230, (float)1067  ), new ClVector3d( 40.462289, -106.765317, 7000 ) );
        dataPoints.add(dpt);




        addRun( "WJW", "11484d18-70fc-4808-80d8-224111a17bc3", "Frontside", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1319, (float)915  ), new ClVector3d( 40.460918, -106.762731, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1289, (float)985  ), new ClVector3d( 40.461118, -106.764115, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1253, (float)1074  ), new ClVector3d( 40.462052, -106.766701, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1240, (float)1111  ), new ClVector3d( 40.462151, -106.767716, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1253, (float)1160  ), new ClVector3d( 40.462250, -106.768731, 7000 ) );
        dataPoints.add(dpt);




        // Five entries, count 5.
        addRun( "Drop Out", "05041790-69f6-45d9-b928-73806de7fdea", "Frontside", 3, 0, dataPoints, 5 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1018, (float)753  ), new ClVector3d( 40.464852, -106.753591, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1070, (float)766  ), new ClVector3d( 40.464427, -106.753344, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1125, (float)792  ), new ClVector3d( 40.463775, -106.753483, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Half Hitch", "62050cda-0355-4321-85cb-38c1eeb96c6b", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1120, (float)751  ), new ClVector3d( 40.463430, -106.753714, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1154, (float)804  ), new ClVector3d( 40.462811, -106.755237, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1261, (float)861  ), new ClVector3d( 40.461885, -106.755666, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Flying Z Gulch", "07d9e24b-9eb8-4d1a-a5b4-19047fdf0936", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1154, (float)852  ), new ClVector3d( 40.463452, -106.758113, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1206, (float)872  ), new ClVector3d( 40.463297, -106.757072, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1242, (float)865  ), new ClVector3d( 40.462685, -106.756031, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Nash Junction", "3313b13e-df13-4f83-95bc-c7714d6719ce", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1178, (float)902  ), new ClVector3d( 40.461803, -106.756374, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1233, (float)914  ), new ClVector3d( 40.461901, -106.759196, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1277, (float)915  ), new ClVector3d( 40.461469, -106.760129, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Wapiti", "ca405942-1036-4298-b432-d6cc5702e008", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1203, (float)730  ), new ClVector3d( 40.461452, -106.756010, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1209, (float)783  ), new ClVector3d( 40.461305, -106.757598, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1252, (float)838  ), new ClVector3d( 40.461460, -106.758864, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Flying Z", "bfa948e6-5e26-4b84-882d-5ddefd355754", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1402, (float)637  ), new ClVector3d( 40.461126, -106.753403, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1306, (float)687  ), new ClVector3d( 40.461130, -106.754095, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1166, (float)714  ), new ClVector3d( 40.461730, -106.755463, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Big Meadow", "380027f2-f2dc-40be-9e64-316469958c75", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1775, (float)507  ), new ClVector3d( 40.453264, -106.748435, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1718, (float)532  ), new ClVector3d( 40.455607, -106.751740, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1647, (float)579  ), new ClVector3d( 40.457791, -106.752941, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1363, (float)711  ), new ClVector3d( 40.459111, -106.755387, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1294, (float)755  ), new ClVector3d( 40.459772, -106.757404, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1301, (float)833  ), new ClVector3d( 40.460432, -106.759421, 7000 ) );
        dataPoints.add(dpt);




        // Six entries, count 6.
        addRun( "Buddy's Run", "e6083006-7c49-4cfc-b447-16ae4566329f", "Frontside", 2, 0, dataPoints, 6 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1143, (float)938  ), new ClVector3d( 40.462179, -106.761256, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1209, (float)969  ), new ClVector3d( 40.461746, -106.762367, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1270, (float)985  ), new ClVector3d( 40.461338, -106.762780, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Chuckwagon", "4708beab-8dfa-4caa-a65f-542d3a39aa62", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1671, (float)731  ), new ClVector3d( 40.456554, -106.756922, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1556, (float)745  ), new ClVector3d( 40.458587, -106.758574, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1420, (float)834  ), new ClVector3d( 40.459505, -106.759636, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1366, (float)860  ), new ClVector3d( 40.459918, -106.760119, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Cyclone", "fcb99166-e4be-4656-8cd3-4f2d858a6c0d", "Frontside", 3, 0, dataPoints, 4 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1643, (float)771  ), new ClVector3d( 40.457615, -106.759454, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1511, (float)829  ), new ClVector3d( 40.458179, -106.759700, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1451, (float)877  ), new ClVector3d( 40.459297, -106.762179, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Typhoon", "e3ed0b2f-2c86-4d46-a75b-019b48ef1f13", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1313, (float)974  ), new ClVector3d( 40.460876, -106.764673, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1373, (float)1001  ), new ClVector3d( 40.460644, -106.765577, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1401, (float)1072  ), new ClVector3d( 40.460411, -106.766481, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1464, (float)1138  ), new ClVector3d( 40.460247, -106.768482, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Vortex", "0e5d19bb-2cdb-41a3-9f9b-77afc0fada7b", "Frontside", 3, 0, dataPoints, 4 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1695, (float)871  ), new ClVector3d( 40.458419, -106.765929, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1593, (float)1002  ), new ClVector3d( 40.458826, -106.767033, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Four Points Lift Line", "46c8ea31-34e1-48fb-b2ee-4086d62c8e15", "Frontside", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1729, (float)794  ), new ClVector3d( 40.455488, -106.757335, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1710, (float)880  ), new ClVector3d( 40.456468, -106.761819, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1692, (float)961  ), new ClVector3d( 40.457104, -106.765703, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1678, (float)1046  ), new ClVector3d( 40.457513, -106.768235, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Nelson's Run", "1f0613d5-b416-4f36-8f66-9f67634acd85", "Frontside", 3, 0, dataPoints, 4 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1753, (float)797  ), new ClVector3d( 40.455406, -106.758708, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1769, (float)867  ), new ClVector3d( 40.455602, -106.761927, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1754, (float)963  ), new ClVector3d( 40.456157, -106.764287, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1759, (float)1032  ), new ClVector3d( 40.456713, -106.767463, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Twister", "f4ff1a53-1886-4698-8526-b9f7472ee5e8", "Frontside", 3, 0, dataPoints, 4 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1825, (float)815  ), new ClVector3d( 40.454018, -106.760983, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1823, (float)848  ), new ClVector3d( 40.454112, -106.761809, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1830, (float)885  ), new ClVector3d( 40.454206, -106.762635, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1803, (float)958  ), new ClVector3d( 40.454994, -106.764583, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1790, (float)1008  ), new ClVector3d( 40.455782, -106.766530, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Hurricane", "4c38a9e5-e4e2-44f6-b434-9a0169bd4f4d", "Frontside", 3, 0, dataPoints, 5 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1803, (float)774  ), new ClVector3d( 40.455047, -106.757120, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1842, (float)808  ), new ClVector3d( 40.454229, -106.760014, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1908, (float)851  ), new ClVector3d( 40.453427, -106.760999, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1924, (float)899  ), new ClVector3d( 40.452829, -106.763077, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1910, (float)932  ), new ClVector3d( 40.452590, -106.765199, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1861, (float)975  ), new ClVector3d( 40.454610, -106.766460, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1777, (float)1040  ), new ClVector3d( 40.456160, -106.767648, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1651, (float)1096  ), new ClVector3d( 40.457709, -106.768836, 7000 ) );
        dataPoints.add(dpt);




        // Eight entries, count 8.
        addRun( "Rainbow", "711123c0-a917-4ced-b4b3-e1883df1da56", "Frontside", 2, 0, dataPoints, 8 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1861, (float)720  ), new ClVector3d( 40.453725, -106.757506, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1855, (float)749  ), new ClVector3d( 40.453986, -106.758279, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1846, (float)779  ), new ClVector3d( 40.454182, -106.759523, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Dusk", "83294729-9d40-481a-bcea-a96294954e6b", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1900, (float)720  ), new ClVector3d( 40.453545, -106.756519, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1990, (float)816  ), new ClVector3d( 40.453390, -106.758890, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)2005, (float)879  ), new ClVector3d( 40.452619, -106.760140, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)2035, (float)936  ), new ClVector3d( 40.451847, -106.761390, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Sunset", "2a6f1d8d-761c-4426-b949-9416f0f65902", "Frontside", 2, 0, dataPoints, 4 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1960, (float)1025  ), new ClVector3d( 40.452332, -106.768839, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1780, (float)1087  ), new ClVector3d( 40.454374, -106.769164, 7000 ) );
        dataPoints.add(dpt);




        addRun( "BC Lift Line", "bec8ca58-b2f5-4bca-84ce-50d25252148b", "Frontside", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1949, (float)1004  ), new ClVector3d( 40.452435, -106.768106, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1868, (float)1025  ), new ClVector3d( 40.454027, -106.767935, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1773, (float)1054  ), new ClVector3d( 40.455815, -106.767806, 7000 ) );
        dataPoints.add(dpt);




        addRun( "White Out", "32d618c1-c81d-467b-ac8d-026a3d91373f", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)2009, (float)997  ), new ClVector3d( 40.451585, -106.767677, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1982, (float)968  ), new ClVector3d( 40.451635, -106.766368, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1939, (float)969  ), new ClVector3d( 40.452076, -106.766047, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Velvet", "b6992e19-dad7-452d-8426-22c30a25669e", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1990, (float)999  ), new ClVector3d( 40.452042, -106.768021, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1953, (float)997  ), new ClVector3d( 40.452149, -106.767163, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1934, (float)976  ), new ClVector3d( 40.452484, -106.765746, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Skyline", "d9f6d086-1cfc-4506-942f-8272035ae6ce", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1798, (float)1113  ), new ClVector3d( 40.455586, -106.771025, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1632, (float)1162  ), new ClVector3d( 40.456794, -106.770381, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1526, (float)1172  ), new ClVector3d( 40.457676, -106.769308, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Lightning", "45476e73-1af9-4f57-9bee-1b38d9ce2895", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1938, (float)1120  ), new ClVector3d( 40.453761, -106.772570, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1895, (float)1116  ), new ClVector3d( 40.454353, -106.771486, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1830, (float)1124  ), new ClVector3d( 40.454884, -106.771196, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Rudi's Run", "91c7dcda-e007-4ee6-9891-fed9a244dbb5", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1941, (float)1196 ), new ClVector3d( 40.454100, -106.775574, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1789, (float)1318 ), new ClVector3d( 40.455096, -106.776003, 7000 ) );
        dataPoints.add(dpt);




        // Two entries, count 2.
        addRun( "Oops", "b277c6fb-0e2b-4d84-bd7b-d5e7d8658652", "Frontside", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        dpt = new SLDataPointEntry( new ClVector2d( (float)1782, (float)1221 ), new ClVector3d( 40.455178, -106.773879, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1761, (float)1338 ), new ClVector3d( 40.455831, -106.776099, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1682, (float)1388 ), new ClVector3d( 40.456549, -106.777166, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1606, (float)1492 ), new ClVector3d( 40.457268, -106.778234, 7000 ) );
        dataPoints.add(dpt);




        // Four entries, count 4. This is the final addRun, so runs are registered in the order of
        // the calls, from "Alarm Clock" to "Concentration".
        addRun( "Concentration", "f6f820c0-5300-4bc2-adda-41e9cc3062f0", "Frontside", 3, 0, dataPoints, 4 );

        // Like the earlier clears, this leaves the list empty. Nothing in this method reads the
        // list afterwards, so a run appended below must still start with its own adds and end with
        // its own clear.
        dataPoints.clear();


    }





}
