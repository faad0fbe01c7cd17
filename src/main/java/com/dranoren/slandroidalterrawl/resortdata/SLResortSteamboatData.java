/*
 * Registers Steamboat map data through methods inherited from SLResortSteamboat: runs, lifts,
 * buildings, a bowl area, crosscuts and ski areas. Each entry gets a name, a UUID-formatted
 * string, an area string, one or two integers, and an ordered list of SLDataPointEntry values.
 * Each value pairs a float map position with a latitude, a longitude and a third value that is
 * 7000 in every entry. Every block fills one local ArrayList, passes it with a count equal to the
 * entries just added, then clears it. bootstrapRuns spreads the runs over four private loaders and
 * calls them in a fixed order.
 */
package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.ClVector3d;
import com.dranoren.slandroidplatform.skiinfo.SLDataPointEntry;

import java.util.ArrayList;

// Loads the run definitions for the resort, building each run's data point list and registering it.
public class SLResortSteamboatData extends SLResortSteamboat {

    /**
     * Registers the runs from Alarm Clock through Concentration. The first eleven use the area
     * "Morningside Park" and every later one uses "Frontside". Each block assigns a new
     * SLDataPointEntry to dpt, appends it to dataPoints in point order, calls addRun with a
     * hand-written count and then clears the list. bootstrapRuns calls this method second, after
     * loadRuns1. Its runs are therefore registered after that method's runs and before those of
     * loadRuns2 and loadRunData.
     */
    private void loadRuns(){

        // One list serves every run in this method. addRun gets the same object each time, so at
        // each call the list holds only the entries added since the previous clear(), and the
        // literal count passed beside it must agree with that number. The list is emptied right
        // after each call, so anything that kept a reference to it would see it refilled with the
        // next run's points.
        ArrayList<SLDataPointEntry> dataPoints = new ArrayList<SLDataPointEntry>();

        // Only the variable is reused. Every assignment below builds a new SLDataPointEntry with
        // its own ClVector2d and ClVector3d. No two entries share an object, even though each one
        // passes through dpt on its way into the list.
        SLDataPointEntry dpt;

        // The map position comes first and the GPS position second. The (float) casts turn int
        // literals such as 931 and 90 into 931.0f and 90.0f. Every map coordinate in this method
        // is far below 2^24, so each cast is exact. The ClVector3d gets latitude 40.455290,
        // longitude -106.742106 and 7000.
        dpt = new SLDataPointEntry( new ClVector2d( (float)931, (float)90 ), new ClVector3d( 40.455290, -106.742106, 7000 ) );
        // add appends at the end, so the order of these statements is the order of the run's
        // points. Moving a pair of lines moves that point within the run, because nothing in this
        // method sorts the list.
        dataPoints.add(dpt);


        // Alarm Clock's second and last point. From (931, 90) to (896, 148) the map position
        // changes by -35 in x and +58 in y. Over the same step latitude falls by 0.002629 and
        // longitude rises by 0.001567.
        dpt = new SLDataPointEntry( new ClVector2d( (float)896, (float)148 ), new ClVector3d( 40.452661, -106.740539, 7000 ) );
        dataPoints.add(dpt);


        // Alarm Clock is registered with area "Morningside Park", the integers 3 and 0, the two
        // entries above and the count 2. In this method the count is a literal. Adding or dropping
        // a point means editing it by hand to match the number of add calls since the last
        // clear().
        addRun( "Alarm Clock", "66b3651e-64db-40c1-b48a-77341634a521", "Morningside Park", 3, 0, dataPoints, 2 );

        // Empties the shared list for the next run. Without this call, Wake Up Call would get
        // Alarm Clock's two entries followed by its own four, six entries in all, while its count
        // argument still says 4.
        dataPoints.clear();

        // Wake Up Call's four points start here. Map x runs 997, 1062, 1021, 948, rising and then
        // falling back, and y runs 76, 64, 129, 168. The list keeps exactly this order, so the
        // points are passed in it.
        dpt = new SLDataPointEntry( new ClVector2d( (float)997, (float)76  ), new ClVector3d( 40.456285, -106.740818, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1062, (float)64  ), new ClVector3d( 40.456457, -106.739954, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1021, (float)129  ), new ClVector3d( 40.454228, -106.739240, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)948, (float)168  ), new ClVector3d( 40.452629, -106.739917, 7000 ) );
        dataPoints.add(dpt);




        // The four add calls since the last clear match the count 4. The integers 3 and 0 and the
        // area string are the same as for Alarm Clock.
        addRun( "Wake Up Call", "064e059e-d0cc-48f5-8f36-5419afda166e", "Morningside Park", 3, 0, dataPoints, 4 );

        dataPoints.clear();

        // Snooze Bar has six points. Across them map x falls steadily from 917 to 467 and y rises
        // from 178 to 464. Latitude drops from 40.451934 to 40.449306, while longitude stays
        // within 0.00025 of -106.7402.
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




        // Snooze Bar passes 2 as its fourth argument, where the two runs before it passed 3. The
        // fifth argument stays 0, and the count 6 equals the six entries added above.
        addRun( "Snooze Bar", "e87a4cee-d63a-4d5d-822b-a1ffe2bdec9b", "Morningside Park", 2, 0, dataPoints, 6 );

        dataPoints.clear();


        // Corridor's first point, (918, 67), is 13 less in x and 23 less in y than Alarm Clock's
        // first point (931, 90). Its second point is (977, 76).
        dpt = new SLDataPointEntry( new ClVector2d( (float)918, (float)67  ), new ClVector3d( 40.455413, -106.743435, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)977, (float)76  ), new ClVector3d( 40.456049, -106.741268, 7000 ) );
        dataPoints.add(dpt);




        // Corridor has two entries and the count 2, with 3 and 0. No add call in this file passes
        // fewer than two entries. Two is the smallest list given to any run, lift, building or
        // area here.
        addRun( "Corridor", "7dfb48b3-0c39-4566-be28-5d053c86f4da", "Morningside Park", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        // Rooster's four map points move one way at every step: x goes 749, 607, 566, 431 and y
        // goes 155, 253, 293, 346. Each step lowers x and raises y.
        dpt = new SLDataPointEntry( new ClVector2d( (float)749, (float)155  ), new ClVector3d( 40.454134, -106.744798, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)607, (float)253  ), new ClVector3d( 40.453355, -106.743886, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)566, (float)293  ), new ClVector3d( 40.452330, -106.743403, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)431, (float)346  ), new ClVector3d( 40.450640, -106.743554, 7000 ) );
        dataPoints.add(dpt);




        // Rooster is registered with 2 and 0 and the count 4. The count matches the four entries
        // added since the clear() that followed Corridor.
        addRun( "Rooster", "f52792df-8564-497a-aa78-c1021924aa20", "Morningside Park", 2, 0, dataPoints, 4 );

        dataPoints.clear();


        // Huevos has three points. Its latitude rises from 40.452566 to 40.452779 and then falls
        // to 40.451130, so the order of its GPS points does not follow one north-south direction.
        dpt = new SLDataPointEntry( new ClVector2d( (float)644, (float)120  ), new ClVector3d( 40.452566, -106.747223, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)554, (float)232  ), new ClVector3d( 40.452779, -106.745903, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)455, (float)274  ), new ClVector3d( 40.451130, -106.745034, 7000 ) );
        dataPoints.add(dpt);




        // Huevos is registered with fourth argument 3, fifth argument 0 and count 3.
        addRun( "Huevos", "42d5eab3-3707-4217-a705-c494acd08855", "Morningside Park", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        // Frying Pan's two points are (513, 116) and (452, 225) on the map. Latitude goes from
        // 40.452166 to 40.451440. It is registered with 2, 0 and count 2.
        dpt = new SLDataPointEntry( new ClVector2d( (float)513, (float)116  ), new ClVector3d( 40.452166, -106.748511, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)452, (float)225  ), new ClVector3d( 40.451440, -106.747813, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Frying Pan", "d1e45955-544f-4e1e-8607-745b6aff92fe", "Morningside Park", 2, 0, dataPoints, 2 );

        dataPoints.clear();


        // Cowboy Coffee's five points span the widest longitude range among this method's
        // Morningside Park runs. Longitude runs from -106.749733 to -106.741300, a change of
        // 0.008433.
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




        // Cowboy Coffee is registered with five entries, count 5 and fourth argument 2.
        addRun( "Cowboy Coffee", "b17690e7-9c50-4e35-a630-a9b662f04224", "Morningside Park", 2, 0, dataPoints, 5 );

        dataPoints.clear();


        // Bail Out's map y rises 339, 402, 449 while latitude falls 40.449610, 40.449391,
        // 40.448795. It is registered with 2, 0 and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)365, (float)339  ), new ClVector3d( 40.449610, -106.744004, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)349, (float)402  ), new ClVector3d( 40.449391, -106.743124, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)404, (float)449  ), new ClVector3d( 40.448795, -106.741579, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Bail Out", "aa2a8a5e-08c2-4d5d-8c14-3595238e10e6", "Morningside Park", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        // Jump Start starts at (180, 212), the smallest map x among this method's runs. Its
        // latitude rises to 40.449872 and then falls back to 40.449726.
        dpt = new SLDataPointEntry( new ClVector2d( (float)180, (float)212  ), new ClVector3d( 40.448974, -106.747330, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)282, (float)302  ), new ClVector3d( 40.449872, -106.745946, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)332, (float)329  ), new ClVector3d( 40.449726, -106.744648, 7000 ) );
        dataPoints.add(dpt);




        // Jump Start is registered with 3, 0 and count 3.
        addRun( "Jump Start", "52c2676c-b7ae-4203-9848-7c35b76e1a2c", "Morningside Park", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        // Hot Cakes' last three points are evenly spaced in GPS. Latitude steps by 0.000149 and
        // then 0.000150, and longitude by 0.000239 and then 0.000238. The points run from
        // 40.447774, -106.741515 to 40.448073, -106.741038.
        dpt = new SLDataPointEntry( new ClVector2d( (float)204, (float)297  ), new ClVector3d( 40.447488, -106.743919, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)287, (float)424  ), new ClVector3d( 40.447774, -106.741515, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)310, (float)438  ), new ClVector3d( 40.447923, -106.741276, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)367, (float)446  ), new ClVector3d( 40.448073, -106.741038, 7000 ) );
        dataPoints.add(dpt);




        // Hot Cakes is the last "Morningside Park" run in this method. Every addRun call below
        // passes "Frontside".
        addRun( "Hot Cakes", "46aaa2b2-bc2d-434e-8ccf-ff1d44e563fe", "Morningside Park", 3, 0, dataPoints, 4 );

        dataPoints.clear();


        // Black Powder's map x values, 3003 to 3157, lie well to the right of the Morningside Park
        // runs above, whose x never exceeds 1062. Its latitude falls evenly, first by 0.001477 and
        // then by 0.001478.
        dpt = new SLDataPointEntry( new ClVector2d( (float)3003, (float)515  ), new ClVector3d( 40.446802, -106.743876, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)3082, (float)525  ), new ClVector3d( 40.445325, -106.743339, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)3157, (float)555  ), new ClVector3d( 40.443847, -106.744798, 7000 ) );
        dataPoints.add(dpt);




        // This is the first "Frontside" call in the method. Only two area strings appear in this
        // file, "Morningside Park" and "Frontside". A new entry whose string differs by a
        // character or a space is not equal, as a String, to any of the others.
        addRun( "Black Powder", "016c2cd8-9034-44ca-8530-f7b6a3281d18", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        // Lariat's three points are evenly spaced in GPS. Latitude falls by 0.000611 and then
        // 0.000612, and longitude rises by exactly 0.000086 twice. The map steps are uneven: x
        // goes 723, 893, 1047, that is +170 and then +154.
        dpt = new SLDataPointEntry( new ClVector2d( (float)723, (float)1406  ), new ClVector3d( 40.466770, -106.771427, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)893, (float)1397  ), new ClVector3d( 40.466159, -106.771341, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1047, (float)1344  ), new ClVector3d( 40.465547, -106.771255, 7000 ) );
        dataPoints.add(dpt);




        // Lariat is registered with fourth argument 2, fifth argument 0 and count 3.
        addRun( "Lariat", "de6778af-934b-47a5-b759-87036c69ef60", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        // Chaps repeats one GPS step exactly: latitude +0.000514 and longitude -0.000826 from each
        // point to the next. This gives 40.463448, 40.463962, 40.464476 and -106.765612,
        // -106.766438, -106.767264.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1099, (float)1049  ), new ClVector3d( 40.463448, -106.765612, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1064, (float)1059  ), new ClVector3d( 40.463962, -106.766438, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1039, (float)1100  ), new ClVector3d( 40.464476, -106.767264, 7000 ) );
        dataPoints.add(dpt);




        // Chaps is registered with 3, 0 and count 3.
        addRun( "Chaps", "627a5e90-81d7-43f7-853f-667440e9d6ba", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        // Middle Rib's eleven points start here. Map y rises from 734 to 1264, apart from a
        // one-unit drop to 733 at the second point. x falls from 927 to 772 and then climbs to
        // 1039.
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




        // Middle Rib has eleven entries and count 11, the largest count passed in this method.
        addRun( "Middle Rib", "2758edf4-7bce-4a05-9e11-9f8ff3170568", "Frontside", 3, 0, dataPoints, 11 );

        dataPoints.clear();


        // Royal Flush has seven points. Its second to fourth points share one longitude step of
        // 0.001698 (-106.758874, -106.760572, -106.762270), while latitude barely moves, from
        // 40.465954 to 40.465921.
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


        // The last three Royal Flush points repeat another even step. Latitude rises by 0.000139
        // and then 0.000138, and longitude falls by 0.000625 twice, ending at 40.465888,
        // -106.764212.
        dpt = new SLDataPointEntry( new ClVector2d( (float)905, (float)1058  ), new ClVector3d( 40.465750, -106.763587, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)918, (float)1122  ), new ClVector3d( 40.465888, -106.764212, 7000 ) );
        dataPoints.add(dpt);




        // Royal Flush is registered with 3, 0 and count 7.
        addRun( "Royal Flush", "9bc92cde-e577-4a4f-9248-5c6170ac0b19", "Frontside", 3, 0, dataPoints, 7 );

        dataPoints.clear();


        // Outlaw's six latitudes run 40.467685, 40.467594, 40.466358, 40.465870, 40.467030,
        // 40.467896. They fall and then rise again, so the GPS path does not move one way in
        // latitude.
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




        // Outlaw is registered with 3, 0 and count 6.
        addRun( "Outlaw", "91f54a62-ba48-4b5a-83c9-6f52b8cb3174", "Frontside", 3, 0, dataPoints, 6 );

        dataPoints.clear();


        // Fools Gold's three map points have x 937, 942, 982 and y 754, 810, 845. It is registered
        // with 3, 0 and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)937, (float)754  ), new ClVector3d( 40.465318, -106.755092, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)942, (float)810  ), new ClVector3d( 40.465244, -106.755597, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)982, (float)845  ), new ClVector3d( 40.464827, -106.756251, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Fools Gold", "17fe2765-4ef2-4974-9e49-dcba189dfd0e", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        // Cabin Fever's two points are (990, 769) and (1002, 835). It is registered with 3, 0 and
        // count 2.
        dpt = new SLDataPointEntry( new ClVector2d( (float)990, (float)769  ), new ClVector3d( 40.464648, -106.755350, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1002, (float)835  ), new ClVector3d( 40.464321, -106.757860, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Cabin Fever", "04d11711-0964-4d44-b7ca-d45d74de6091", "Frontside", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        // Diamond Hitch has five points. Its latitude moves 40.464256, 40.464313, 40.464064,
        // 40.464903, 40.465056, while longitude falls at every step.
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




        // Diamond Hitch is registered with 3, 0 and count 5.
        addRun( "Diamond Hitch", "1c1533b9-2638-4b33-95e9-44e5f2670f9e", "Frontside", 3, 0, dataPoints, 5 );

        dataPoints.clear();


        // Pony Express Liftline has two points, (960, 848) and (1007, 1106). The lift named Pony
        // Express in bootstrapLifts is a separate call with its own four points, and nothing here
        // connects the two lists.
        dpt = new SLDataPointEntry( new ClVector2d( (float)960, (float)848  ), new ClVector3d( 40.464828, -106.756830, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1007, (float)1106  ), new ClVector3d( 40.464648, -106.763397, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Pony Express Liftline", "76c7c153-f2fe-42e4-a3e2-4cf960aabb46", "Frontside", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        // Longhorn has eight points. Map y rises at every step from 733 to 1251. x climbs from 957
        // to 1147, dips to 1106, and ends at 1195.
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




        // Longhorn is registered with 3, 0 and count 8.
        addRun( "Longhorn", "ea34dd0c-25cf-4049-b12b-2f5a1737fc86", "Frontside", 3, 0, dataPoints, 8 );

        dataPoints.clear();


        // WJW is passed as written. Its two points run from (1138, 992) to (1230, 1067), and it is
        // registered with 3, 0 and count 2.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1138, (float)992  ), new ClVector3d( 40.462387, -106.763493, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1230, (float)1067  ), new ClVector3d( 40.462289, -106.765317, 7000 ) );
        dataPoints.add(dpt);




        addRun( "WJW", "11484d18-70fc-4808-80d8-224111a17bc3", "Frontside", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        // Drop Out has five points. From the third point on, the GPS steps are equal: latitude
        // +0.000099 and longitude -0.001015 each time, from 40.462052, -106.766701 to 40.462250,
        // -106.768731.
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




        // Drop Out is registered with 3, 0 and count 5.
        addRun( "Drop Out", "05041790-69f6-45d9-b928-73806de7fdea", "Frontside", 3, 0, dataPoints, 5 );

        dataPoints.clear();


        // Half Hitch's three map points have x 1018, 1070, 1125. It is registered with 2 in the
        // fourth argument, 0 in the fifth and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1018, (float)753  ), new ClVector3d( 40.464852, -106.753591, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1070, (float)766  ), new ClVector3d( 40.464427, -106.753344, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1125, (float)792  ), new ClVector3d( 40.463775, -106.753483, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Half Hitch", "62050cda-0355-4321-85cb-38c1eeb96c6b", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        // Flying Z Gulch has three points. Flying Z, registered a few blocks below, is a separate
        // name and a separate call.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1120, (float)751  ), new ClVector3d( 40.463430, -106.753714, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1154, (float)804  ), new ClVector3d( 40.462811, -106.755237, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1261, (float)861  ), new ClVector3d( 40.461885, -106.755666, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Flying Z Gulch", "07d9e24b-9eb8-4d1a-a5b4-19047fdf0936", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        // Nash Junction's longitude rises by exactly 0.001041 per step (-106.758113, -106.757072,
        // -106.756031). Its latitude moves unevenly: 40.463452, 40.463297, 40.462685.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1154, (float)852  ), new ClVector3d( 40.463452, -106.758113, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1206, (float)872  ), new ClVector3d( 40.463297, -106.757072, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1242, (float)865  ), new ClVector3d( 40.462685, -106.756031, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Nash Junction", "3313b13e-df13-4f83-95bc-c7714d6719ce", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        // Wapiti has three points, with map x 1178, 1233, 1277. It is registered with 2, 0 and
        // count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1178, (float)902  ), new ClVector3d( 40.461803, -106.756374, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1233, (float)914  ), new ClVector3d( 40.461901, -106.759196, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1277, (float)915  ), new ClVector3d( 40.461469, -106.760129, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Wapiti", "ca405942-1036-4298-b432-d6cc5702e008", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        // Flying Z has three points, from (1203, 730) to (1252, 838). It is registered with 3, 0
        // and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1203, (float)730  ), new ClVector3d( 40.461452, -106.756010, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1209, (float)783  ), new ClVector3d( 40.461305, -106.757598, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1252, (float)838  ), new ClVector3d( 40.461460, -106.758864, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Flying Z", "bfa948e6-5e26-4b84-882d-5ddefd355754", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        // Big Meadow's map x falls 1402, 1306, 1166 while y rises 637, 687, 714. It is registered
        // with 2, 0 and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1402, (float)637  ), new ClVector3d( 40.461126, -106.753403, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1306, (float)687  ), new ClVector3d( 40.461130, -106.754095, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1166, (float)714  ), new ClVector3d( 40.461730, -106.755463, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Big Meadow", "380027f2-f2dc-40be-9e64-316469958c75", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        // Buddy's Run has six points. The last three repeat one GPS step: latitude +0.000661 and
        // then +0.000660, and longitude -0.002017 twice.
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




        // Buddy's Run is registered with 2, 0 and count 6. The apostrophe in the name sits inside
        // an ordinary double-quoted Java string and needs no escaping.
        addRun( "Buddy's Run", "e6083006-7c49-4cfc-b447-16ae4566329f", "Frontside", 2, 0, dataPoints, 6 );

        dataPoints.clear();


        // Chuckwagon has three points, from (1143, 938) to (1270, 985). It is registered with 3, 0
        // and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1143, (float)938  ), new ClVector3d( 40.462179, -106.761256, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1209, (float)969  ), new ClVector3d( 40.461746, -106.762367, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1270, (float)985  ), new ClVector3d( 40.461338, -106.762780, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Chuckwagon", "4708beab-8dfa-4caa-a65f-542d3a39aa62", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        // Cyclone has four points, whose map x falls 1671, 1556, 1420, 1366. It is registered with
        // 3, 0 and count 4.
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


        // Typhoon has three points, registered with 3, 0 and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1643, (float)771  ), new ClVector3d( 40.457615, -106.759454, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1511, (float)829  ), new ClVector3d( 40.458179, -106.759700, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1451, (float)877  ), new ClVector3d( 40.459297, -106.762179, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Typhoon", "e3ed0b2f-2c86-4d46-a75b-019b48ef1f13", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        // Vortex's first three points share one step: latitude falls by 0.000232 and then
        // 0.000233, and longitude by 0.000904 each time (-106.764673, -106.765577, -106.766481).
        dpt = new SLDataPointEntry( new ClVector2d( (float)1313, (float)974  ), new ClVector3d( 40.460876, -106.764673, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1373, (float)1001  ), new ClVector3d( 40.460644, -106.765577, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1401, (float)1072  ), new ClVector3d( 40.460411, -106.766481, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1464, (float)1138  ), new ClVector3d( 40.460247, -106.768482, 7000 ) );
        dataPoints.add(dpt);




        // Vortex is registered with 3, 0 and count 4.
        addRun( "Vortex", "0e5d19bb-2cdb-41a3-9f9b-77afc0fada7b", "Frontside", 3, 0, dataPoints, 4 );

        dataPoints.clear();


        // Four Points Lift Line has two points. The lift Four Points in bootstrapLifts has its own
        // separate list and call.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1695, (float)871  ), new ClVector3d( 40.458419, -106.765929, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1593, (float)1002  ), new ClVector3d( 40.458826, -106.767033, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Four Points Lift Line", "46c8ea31-34e1-48fb-b2ee-4086d62c8e15", "Frontside", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        // Nelson's Run has four points, whose map y rises 794, 880, 961, 1046. It is registered
        // with 3, 0 and count 4.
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


        // Twister has four points, registered with 3, 0 and count 4.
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


        // Hurricane's first three points step evenly: latitude +0.000094 and longitude -0.000826
        // each time, from 40.454018, -106.760983 to 40.454206, -106.762635.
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




        // Hurricane is registered with 3, 0 and count 5.
        addRun( "Hurricane", "4c38a9e5-e4e2-44f6-b434-9a0169bd4f4d", "Frontside", 3, 0, dataPoints, 5 );

        dataPoints.clear();


        // Rainbow has eight points. The last three step latitude by 0.001550 and then 0.001549,
        // and longitude by -0.001188 twice.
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




        // Rainbow is registered with 2, 0 and count 8.
        addRun( "Rainbow", "711123c0-a917-4ced-b4b3-e1883df1da56", "Frontside", 2, 0, dataPoints, 8 );

        dataPoints.clear();


        // Dusk has three points, registered with 2, 0 and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1861, (float)720  ), new ClVector3d( 40.453725, -106.757506, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1855, (float)749  ), new ClVector3d( 40.453986, -106.758279, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1846, (float)779  ), new ClVector3d( 40.454182, -106.759523, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Dusk", "83294729-9d40-481a-bcea-a96294954e6b", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        // Sunset's last three points step latitude by -0.000771 and then -0.000772, and longitude
        // by -0.001250 twice.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1900, (float)720  ), new ClVector3d( 40.453545, -106.756519, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1990, (float)816  ), new ClVector3d( 40.453390, -106.758890, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)2005, (float)879  ), new ClVector3d( 40.452619, -106.760140, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)2035, (float)936  ), new ClVector3d( 40.451847, -106.761390, 7000 ) );
        dataPoints.add(dpt);




        // Sunset is registered with 2, 0 and count 4.
        addRun( "Sunset", "2a6f1d8d-761c-4426-b949-9416f0f65902", "Frontside", 2, 0, dataPoints, 4 );

        dataPoints.clear();


        // BC Lift Line has two points, (1960, 1025) and (1780, 1087). It is registered with 3, 0
        // and count 2.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1960, (float)1025  ), new ClVector3d( 40.452332, -106.768839, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1780, (float)1087  ), new ClVector3d( 40.454374, -106.769164, 7000 ) );
        dataPoints.add(dpt);




        addRun( "BC Lift Line", "bec8ca58-b2f5-4bca-84ce-50d25252148b", "Frontside", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        // White Out has three points, registered with 3, 0 and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1949, (float)1004  ), new ClVector3d( 40.452435, -106.768106, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1868, (float)1025  ), new ClVector3d( 40.454027, -106.767935, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1773, (float)1054  ), new ClVector3d( 40.455815, -106.767806, 7000 ) );
        dataPoints.add(dpt);




        addRun( "White Out", "32d618c1-c81d-467b-ac8d-026a3d91373f", "Frontside", 3, 0, dataPoints, 3 );

        dataPoints.clear();


        // Velvet has three points, registered with 2, 0 and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)2009, (float)997  ), new ClVector3d( 40.451585, -106.767677, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1982, (float)968  ), new ClVector3d( 40.451635, -106.766368, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1939, (float)969  ), new ClVector3d( 40.452076, -106.766047, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Velvet", "b6992e19-dad7-452d-8426-22c30a25669e", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        // Skyline has three points, registered with 2, 0 and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1990, (float)999  ), new ClVector3d( 40.452042, -106.768021, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1953, (float)997  ), new ClVector3d( 40.452149, -106.767163, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1934, (float)976  ), new ClVector3d( 40.452484, -106.765746, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Skyline", "d9f6d086-1cfc-4506-942f-8272035ae6ce", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        // Lightning has three points, whose map x falls 1798, 1632, 1526. It is registered with 2,
        // 0 and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1798, (float)1113  ), new ClVector3d( 40.455586, -106.771025, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1632, (float)1162  ), new ClVector3d( 40.456794, -106.770381, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1526, (float)1172  ), new ClVector3d( 40.457676, -106.769308, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Lightning", "45476e73-1af9-4f57-9bee-1b38d9ce2895", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        // Rudi's Run has three points, registered with 2, 0 and count 3.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1938, (float)1120  ), new ClVector3d( 40.453761, -106.772570, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1895, (float)1116  ), new ClVector3d( 40.454353, -106.771486, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1830, (float)1124  ), new ClVector3d( 40.454884, -106.771196, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Rudi's Run", "91c7dcda-e007-4ee6-9891-fed9a244dbb5", "Frontside", 2, 0, dataPoints, 3 );

        dataPoints.clear();


        // Oops has two points. The space before the closing parenthesis in "(float)1196 )" does
        // not affect the value.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1941, (float)1196 ), new ClVector3d( 40.454100, -106.775574, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1789, (float)1318 ), new ClVector3d( 40.455096, -106.776003, 7000 ) );
        dataPoints.add(dpt);




        addRun( "Oops", "b277c6fb-0e2b-4d84-bd7b-d5e7d8658652", "Frontside", 3, 0, dataPoints, 2 );

        dataPoints.clear();


        // Concentration's last three points step latitude by 0.000718 and then 0.000719, and
        // longitude by -0.001067 and then -0.001068.
        dpt = new SLDataPointEntry( new ClVector2d( (float)1782, (float)1221 ), new ClVector3d( 40.455178, -106.773879, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1761, (float)1338 ), new ClVector3d( 40.455831, -106.776099, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1682, (float)1388 ), new ClVector3d( 40.456549, -106.777166, 7000 ) );
        dataPoints.add(dpt);


        dpt = new SLDataPointEntry( new ClVector2d( (float)1606, (float)1492 ), new ClVector3d( 40.457268, -106.778234, 7000 ) );
        dataPoints.add(dpt);




        // Concentration is registered with 3, 0 and count 4.
        addRun( "Concentration", "f6f820c0-5300-4bc2-adda-41e9cc3062f0", "Frontside", 3, 0, dataPoints, 4 );

        // The final clear() leaves dataPoints empty when the method returns. No later statement
        // reads it, and each other loader builds a list of its own.
        dataPoints.clear();


    }


    //***********************************************************************************************************************************************************

    // Loads the run definitions for the Steamboat resort, building each run's point list and registering it.
    private void loadRuns1() {

        // Build an array list
        ArrayList<SLDataPointEntry> runDataArrayList = new ArrayList<>();

        // Each entry here is built and appended in a single statement, with f-suffixed float
        // literals for the map position. Ted's Ridge's map x falls 2019, 1909, 1738 while y rises
        // 1253, 1345, 1494.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2019.0f, 1253.0f), new ClVector3d(40.454835,-106.778127, 7000.0f)));	//	{ x = 2019, y = 1253, ptP = { lat = 40.454835, lon = -106.778127 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry( new ClVector2d(1909.0f, 1345.0f), new ClVector3d(40.456876, -106.780209, 7000.0f)));	//	{ x = 1909, y = 1345, ptP = { lat = 40.456876, lon = -106.780209 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1738.0f, 1494.0f), new ClVector3d(40.457937, -106.780488, 7000.0f)));	//	{ x = 1738, y = 1494, ptP = { lat = 40.457937, lon = -106.780488 }, ele = 7000 },

        // bootstrapRuns calls loadRuns1 first, so Ted's Ridge is the first run this class
        // registers. It is registered with 3, 0 and count 3.
        addRun("Ted's Ridge","e497f885-c447-49aa-a542-35c958384be4","Frontside",3,0, runDataArrayList,3);

        // Emptying the list here keeps Ted's Ridge's three entries out of Valley View's list.
        // Without it, Valley View would get nine entries while passing 6.
        runDataArrayList.clear();
        // Valley View has six points. Map x climbs from 2065 to 2439 and drops back to 2344, while
        // y rises at every step from 1212 to 1690.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2065.0f, 1212.0f), new ClVector3d(40.452933, -106.775740, 7000.0f)));	//	{ x = 2065, y = 1212, ptP = { lat = 40.452933, lon = -106.775740 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2168.0f, 1270.0f), new ClVector3d(40.452696, -106.777398, 7000.0f)));	//	{ x = 2168, y = 1270, ptP = { lat = 40.452696, lon = -106.777398 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2262.0f, 1367.0f), new ClVector3d(40.452733, -106.779474, 7000.0f)));	//	{ x = 2262, y = 1367, ptP = { lat = 40.452733, lon = -106.779474 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2413.0f, 1484.0f), new ClVector3d(40.453186, -106.781132, 7000.0f)));	//	{ x = 2413, y = 1484, ptP = { lat = 40.453186, lon = -106.781132 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2439.0f, 1591.0f), new ClVector3d(40.453288, -106.783164, 7000.0f)));	//	{ x = 2439, y = 1591, ptP = { lat = 40.453288, lon = -106.783164 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2344.0f, 1690.0f), new ClVector3d(40.454639, -106.784114, 7000.0f)));	//	{ x = 2344, y = 1690, ptP = { lat = 40.454639, lon = -106.784114 }, ele = 7000 },

        // Valley View is registered with 3, 0 and count 6.
        addRun("Valley View","6fd78069-dad2-4db7-bfe0-f9fa24436df6","Frontside",3,0, runDataArrayList,6);

        runDataArrayList.clear();
        // Vertigo has three points, registered with 3, 0 and count 3.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2023.0f, 1281.0f), new ClVector3d(40.454867, -106.779093, 7000.0f)));	//	{ x = 2023, y = 1281, ptP = { lat = 40.454867, lon = -106.779093 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1931.0f, 1420.0f), new ClVector3d(40.456092, -106.780734, 7000.0f))); //	{ x = 1931, y = 1420, ptP = { lat = 40.456092, lon = -106.780734 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1914.0f, 1633.0f), new ClVector3d(40.457121, -106.782633, 7000.0f)));	//	{ x = 1914, y = 1633, ptP = { lat = 40.457121, lon = -106.782633 }, ele = 7000 } ] },

        addRun("Vertigo","572fa5bf-469e-47da-b9b6-4b9250037d8b","Frontside",3,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Heavenly Daze has six points, and its longitude falls at every step from -106.776274 to
        // -106.786067.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1997.0f, 1169.0f), new ClVector3d(40.453853, -106.776274, 7000.0f)));	//	{ x = 1997, y = 1169, ptP = { lat = 40.453853, lon = -106.776274 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2055.0f, 1263.0f), new ClVector3d(40.454439, -106.778562, 7000.0f)));	//	{ x = 2055, y = 1263, ptP = { lat = 40.454439, lon = -106.778562 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2158.0f, 1440.0f), new ClVector3d(40.454402, -106.780563, 7000.0f)));	//	{ x = 2158, y = 1440, ptP = { lat = 40.454402, lon = -106.780563 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2216.0f, 1503.0f), new ClVector3d(40.454684, -106.782800, 7000.0f)));	//	{ x = 2216, y = 1503, ptP = { lat = 40.454684, lon = -106.782800 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2245.0f, 1617.0f), new ClVector3d(40.454959, -106.784240, 7000.0f)));	//	{ x = 2245, y = 1617, ptP = { lat = 40.454959, lon = -106.784240 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2329.0f, 1714.0f), new ClVector3d(40.455080, -106.786067, 7000.0f)));	//	{ x = 2329, y = 1714, ptP = { lat = 40.455080, lon = -106.786067 }, ele = 7000 } ] },

        // Heavenly Daze is registered with 2, 0 and count 6.
        addRun("Heavenly Daze","511cc38f-d057-4afd-8acc-e97354f40e70","Frontside",2,0, runDataArrayList,6);

        runDataArrayList.clear();
        // Between has three points. Latitude rises by 0.000306 and then 0.000307, and longitude
        // falls by 0.000858 twice.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1485.0f, 1593.0f), new ClVector3d(40.459488, -106.780531, 7000.0f)));	//	{ x = 1485, y = 1593, ptP = { lat = 40.459488, lon = -106.780531 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1465.0f, 1629.0f), new ClVector3d(40.459794, -106.781389, 7000.0f)));	//	{ x = 1465, y = 1629, ptP = { lat = 40.459794, lon = -106.781389 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1475.0f, 1684.0f), new ClVector3d(40.460101, -106.782247, 7000.0f)));	//	{ x = 1475, y = 1684, ptP = { lat = 40.460101, lon = -106.782247 }, ele = 7000 } ] },

        addRun("Between","973388f0-19e3-402f-ad1b-eec499f12cc7","Frontside",2,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Eagles Nest: after the first step, latitude rises by 0.000955 and then 0.000956, and
        // longitude falls by 0.000961 and then 0.000960.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1726.0f, 1519.0f), new ClVector3d(40.457447, -106.779093, 7000.0f)));	//	{ x = 1726, y = 1519, ptP = { lat = 40.457447, lon = -106.779093 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1634.0f, 1598.0f), new ClVector3d(40.457757, -106.779704, 7000.0f)));	//	{ x = 1634, y = 1598, ptP = { lat = 40.457757, lon = -106.779704 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1554.0f, 1626.0f), new ClVector3d(40.458712, -106.780665, 7000.0f)));	//	{ x = 1554, y = 1626, ptP = { lat = 40.458712, lon = -106.780665 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1514.0f, 1671.0f), new ClVector3d(40.459668, -106.781625, 7000.0f)));	//	{ x = 1514, y = 1671, ptP = { lat = 40.459668, lon = -106.781625 }, ele = 7000 } ] },

        // Eagles Nest is registered with 2, 0 and count 4.
        addRun("Eagles Nest","4a2518a8-879c-4568-ae38-4f76572dfa6f","Frontside",2,0, runDataArrayList,4);

        runDataArrayList.clear();
        // Betwixt has four points, whose map x rises 1324, 1437, 1500, 1652. It is registered with
        // 2, 0 and count 4.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1324.0f, 1426.0f), new ClVector3d(40.461006, -106.775499, 7000.0f)));	//	{ x = 1324, y = 1426, ptP = { lat = 40.461006, lon = -106.775499 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1437.0f, 1437.0f), new ClVector3d(40.459790, -106.777231, 7000.0f)));	//	{ x = 1437, y = 1437, ptP = { lat = 40.459790, lon = -106.777231 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1500.0f, 1444.0f), new ClVector3d(40.458786, -106.777547, 7000.0f))); //	{ x = 1500, y = 1444, ptP = { lat = 40.458786, lon = -106.777547 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1652.0f, 1555.0f), new ClVector3d(40.457986, -106.778020, 7000.0f)));	//	{ x = 1652, y = 1555, ptP = { lat = 40.457986, lon = -106.778020 }, ele = 7000 } ] },

        addRun("Betwixt","c4f94b17-66ac-44fc-90d9-a30e71496fb3","Frontside",2,0, runDataArrayList,4);

        runDataArrayList.clear();
        // Vagabond has twelve points. The space in "40.454280 ," before the comma does not change
        // the argument.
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

        // Vagabond is registered with 2, 0 and count 12, the largest count in this method.
        addRun("Vagabond","48b28bcb-69a1-40bf-abf6-893f8baebca3","Frontside",2,0, runDataArrayList,12);

        runDataArrayList.clear();
        // Boulevard has five points. Map x falls 2296, 2153, 1920, 1774, 1518.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2296.0f, 1689.0f), new ClVector3d(40.455341, -106.785830, 7000.0f)));	//	{ x = 2296, y = 1689, ptP = { lat = 40.455341, lon = -106.785830 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2153.0f, 1631.0f), new ClVector3d(40.456545, -106.783894, 7000.0f)));	//	{ x = 2153, y = 1631, ptP = { lat = 40.456545, lon = -106.783894 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1920.0f, 1654.0f), new ClVector3d(40.457194, -106.783116, 7000.0f)));	//	{ x = 1920, y = 1654, ptP = { lat = 40.457194, lon = -106.783116 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1774.0f, 1637.0f), new ClVector3d(40.459280, -106.783132, 7000.0f)));	//	{ x = 1774, y = 1637, ptP = { lat = 40.459280, lon = -106.783132 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1518.0f, 1696.0f), new ClVector3d(40.459962, -106.782633, 7000.0f)));	//	{ x = 1518, y = 1696, ptP = { lat = 40.459962, lon = -106.782633 }, ele = 7000 } ] },

        // Boulevard is the first call in this method with 1 as its fourth argument. The fifth
        // argument stays 0 and the count is 5.
        addRun("Boulevard","1865c85d-f121-4e2b-8a84-bee645127f5e","Frontside",1,0, runDataArrayList,5);

        runDataArrayList.clear();
        // Sitz has three points. Sitzback, in loadRunData, is a separate call with a different
        // string.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2378.0f, 1769.0f), new ClVector3d(40.456007 , -106.788294, 7000.0f)));	//	{ x = 2378, y = 1769, ptP = { lat = 40.456007, lon = -106.788294 } }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2281.0f, 1872.0f), new ClVector3d(40.457927 , -106.789814, 7000.0f)));	//	{ x = 2281, y = 1872, ptP = { lat = 40.457927, lon = -106.789814 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2149.0f, 1902.0f), new ClVector3d(40.458868, -106.790262, 7000.0f)));	//	{ x = 2149, y = 1902, ptP = { lat = 40.458868, lon = -106.790262 }, ele = 7000 } ] },

        addRun("Sitz","4787f64f-bee9-435f-9e8d-707f4fef0fe2","Frontside",2,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Jess' Cut-Off has three points, registered with 2, 0 and count 3.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2303.0f, 1708.0f), new ClVector3d(40.455505, -106.787053, 7000.0f)));	//	{ x = 2303, y = 1708, ptP = { lat = 40.455505, lon = -106.787053 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2312.0f, 1752.0f), new ClVector3d(40.456655, -106.787966, 7000.0f)));	//	{ x = 2312, y = 1752, ptP = { lat = 40.456655, lon = -106.787966 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2335.0f, 1794.0f), new ClVector3d(40.456982, -106.788480, 7000.0f)));	//	{ x = 2335, y = 1794, ptP = { lat = 40.456982, lon = -106.788480 }, ele = 7000 }

        addRun("Jess' Cut-Off","f318039c-8f90-465b-8c98-0d4c2479b56b","Frontside",2,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Bear Claw's four points step x down 2304, 2285, 2270, 2246 while y rises. It is
        // registered with 3, 0 and count 4.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2304.0f, 1758.0f), new ClVector3d(40.457080, -106.788030, 7000.0f)));	//	{ x = 2304, y = 1758, ptP = { lat = 40.457080, lon = -106.788030 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2285.0f, 1778.0f), new ClVector3d(40.457390, -106.788143, 7000.0f)));	//	{ x = 2285, y = 1778, ptP = { lat = 40.457390, lon = -106.788143 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2270.0f, 1806.0f), new ClVector3d(40.457741, -106.788695, 7000.0f)));	//	{ x = 2270, y = 1806, ptP = { lat = 40.457741, lon = -106.788695 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2246.0f, 1831.0f), new ClVector3d(40.457864, -106.789286, 7000.0f)));	//	{ x = 2246, y = 1831, ptP = { lat = 40.457864, lon = -106.789286, ele = 7000 }

        addRun("Bear Claw","772ac1d2-c6ac-4836-b5b0-6cad79cb4500","Frontside",3,0, runDataArrayList,4);

        runDataArrayList.clear();
        // Vogue has five points. Over the last three, latitude rises by 0.000131 twice and
        // longitude falls by 0.001180 and then 0.001181.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2143.0f, 1915.0f), new ClVector3d(40.459374, -106.790476, 7000.0f)));	//	{ x = 2143, y = 1915, ptP = { lat = 40.459374, lon = -106.790476, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2100.0f, 1984.0f), new ClVector3d(40.459651, -106.790991, 7000.0f)));	//	{ x = 2100, y = 1984, ptP = { lat = 40.459651, lon = -106.790991 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2095.0f, 2070.0f), new ClVector3d(40.460059, -106.791688, 7000.0f)));	//	{ x = 2095, y = 2070, ptP = { lat = 40.460059, lon = -106.791688 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2121.0f, 2122.0f), new ClVector3d(40.460190, -106.792868, 7000.0f)));	//	{ x = 2121, y = 2122, ptP = { lat = 40.460190, lon = -106.792868 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2176.0f, 2163.0f), new ClVector3d(40.460321, -106.794049, 7000.0f)));	//	{ x = 2176, y = 2163, ptP = { lat = 40.460321, lon = -106.794049, ele = 7000 } } ] },

        // Vogue is registered with 2, 0 and count 5.
        addRun("Vogue","e1986fb2-bee6-490a-bc94-98293dc9149e","Frontside",2,0, runDataArrayList,5);

        runDataArrayList.clear();
        // Both Maverick's Half Pipe points carry longitude -106.788116. The second one is written
        // "- 106.788116", and the space after the minus sign does not change the value. The GPS
        // segment has no east-west extent, while map x changes from 2093 to 1950.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2093.0f, 1861.0f), new ClVector3d(40.458125, -106.788116, 7000.0f)));	//	{ x = 2093, y = 1861, ptP = { lat = 40.458125, lon = -106.788116  } }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1950.0f, 1914.0f), new ClVector3d(40.459569, - 106.788116, 7000.0f)));	//	{ x = 1950, y = 1914, ptP = { lat = 40.459569, lon = -106.788116 }, ele = 7000 } ] },

        // This is the first call in this method with 5 as its fourth argument. The fifth argument
        // is 0 and the count is 2.
        addRun("Maverick's Half Pipe","92c7eb83-4d58-489b-8c55-99821207f10f","Frontside",5,0, runDataArrayList,2);

        runDataArrayList.clear();
        // Big Foot has two points, (1917, 1665) and (1936, 1733). It is registered with 2, 0 and
        // count 2.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1917.0f, 1665.0f), new ClVector3d(40.457410, -106.783921, 7000.0f)));	//	{ x = 1917, y = 1665, ptP = { lat = 40.457410, lon = -106.783921 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1936.0f, 1733.0f), new ClVector3d(40.457566, -106.784506, 7000.0f)));	//	{ x = 1936, y = 1733, ptP = { lat = 40.457566, lon = -106.784506 }, ele = 7000 } ] },

        addRun("Big Foot","40acc51d-a584-4ebe-b3d2-66aec4278e40","Frontside",2,0, runDataArrayList,2);

        runDataArrayList.clear();
        // Swinger has six points, whose map x rises at every step from 1248 to 1763.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1248.0f, 1908.0f), new ClVector3d(40.463278, -106.787118, 7000.0f)));	//	{ x = 1248, y = 1908, ptP = { lat = 40.463278, lon = -106.787118 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1399.0f, 1978.0f), new ClVector3d(40.463383, -106.787848, 7000.0f)));	//	{ x = 1399, y = 1978, ptP = { lat = 40.463383, lon = -106.787848 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1495.0f, 2053.0f), new ClVector3d(40.463016, -106.789113, 7000.0f)));	//	{ x = 1495, y = 2053, ptP = { lat = 40.463016, lon = -106.789113 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1555.0f, 2142.0f), new ClVector3d(40.463228, -106.790900, 7000.0f)));	//	{ x = 1555, y = 2142, ptP = { lat = 40.463228, lon = -106.790900 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1641.0f, 2210.0f), new ClVector3d(40.463089, -106.791417, 7000.0f)));	//	{ x = 1641, y = 2210, ptP = { lat = 40.463089, lon = -106.791417 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1763.0f, 2228.0f), new ClVector3d(40.462951, -106.791935, 7000.0f))) ;	//	{ x = 1763, y = 2228, ptP = { lat = 40.462951, lon = -106.791935 }, ele = 7000 } ] },

        // Swinger is registered with 1, 0 and count 6. The clear() on the next line has the same
        // role as everywhere else, even without a blank line between them.
        addRun("Swinger","cb3315cd-190d-4b09-acd8-fa169285e6de","Frontside",1,0, runDataArrayList,6);
        runDataArrayList.clear();
        // Giggle Gulch's first three points step latitude by +0.000202 and longitude by -0.000869
        // each time.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1438.0f, 1750.0f), new ClVector3d(40.460355, -106.782901, 7000.0f)));	//	{ x = 1438, y = 1750, ptP = { lat = 40.460355, lon = -106.782901 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1516.0f, 1839.0f), new ClVector3d(40.460557, -106.783770, 7000.0f)));	//	{ x = 1516, y = 1839, ptP = { lat = 40.460557, lon = -106.783770 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1559.0f, 1930.0f), new ClVector3d(40.460759, -106.784639, 7000.0f)));	//	{ x = 1559, y = 1930, ptP = { lat = 40.460759, lon = -106.784639 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1592.0f, 1956.0f), new ClVector3d(40.460818, -106.785959, 7000.0f)));	//	{ x = 1592, y = 1956, ptP = { lat = 40.460818, lon = -106.785959 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1630.0f, 1987.0f), new ClVector3d(40.460828, -106.786549, 7000.0f)));	//	{ x = 1630, y = 1987, ptP = { lat = 40.460828, lon = -106.786549 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1647.0f, 2013.0f), new ClVector3d(40.461514, -106.787719, 7000.0f))) ;	//	{ x = 1647, y = 2013, ptP = { lat = 40.461514, lon = -106.787719 }, ele = 7000 } ] },

        // Giggle Gulch is registered with 1, 0 and count 6.
        addRun("Giggle Gulch","8fa73097-c4b6-4f61-a1b1-070b421caf34","Frontside",1,0, runDataArrayList,6);

        runDataArrayList.clear();
        // The spaced "- 106.789130" is the same value as -106.789130. Lower Giggle Gulch then adds
        // three more points, four in all.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1661.0f, 2046.0f), new ClVector3d(40.461657, - 106.789130, 7000.0f)));	//	{ x = 1661, y = 2046, ptP = { lat = 40.461657, lon = -106.789130 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1695.0f, 2135.0f), new ClVector3d(40.461955, -106.790272, 7000.0f)));	//	{ x = 1695, y = 2135, ptP = { lat = 40.461955, lon = -106.790272 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1788.0f, 2229.0f), new ClVector3d(40.462494, -106.791490, 7000.0f)));	//	{ x = 1788, y = 2229, ptP = { lat = 40.462494, lon = -106.791490 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1815.0f, 2273.0f), new ClVector3d(40.462657, -106.791849, 7000.0f))) ;	//	{ x = 1815, y = 2273, ptP = { lat = 40.462657, lon = -106.791849 }, ele = 7000 } ] },

        // Lower Giggle Gulch is registered with 1, 0 and count 4.
        addRun("Lower Giggle Gulch","7dd7609f-f52c-40d1-ab08-61193111ff11","Frontside",1,0, runDataArrayList,4);

        runDataArrayList.clear();
        // Short Cut's map x rises at every step: 1652, 1950, 2088, 2258, 2466.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1652.0f, 1981.0f), new ClVector3d(40.461465, -106.789296, 7000.0f)));	//	{ x = 1652, y = 1981, ptP = { lat = 40.461465, lon = -106.789296 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1950.0f, 2101.0f), new ClVector3d(40.461588, -106.791216, 7000.0f)));	//	{ x = 1950, y = 2101, ptP = { lat = 40.461588, lon = -106.791216 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2088.0f, 2149.0f), new ClVector3d(40.461192, -106.793893, 7000.0f)));	//	{ x = 2088, y = 2149, ptP = { lat = 40.461192, lon = -106.793893 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2258.0f, 2220.0f), new ClVector3d(40.460226, -106.794502, 7000.0f)));	//	{ x = 2258, y = 2220, ptP = { lat = 40.460226, lon = -106.794502 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2466.0f, 2224.0f), new ClVector3d(40.459298, -106.796592, 7000.0f))) ;	//	{ x = 2466, y = 2224, ptP = { lat = 40.459298, lon = -106.796592 }, ele = 7000 } ] },

        // Short Cut is registered with 1, 0 and count 5.
        addRun("Short Cut","3b00313e-7ddb-48f5-abac-29994349b133","Frontside",1,0, runDataArrayList,5);

        runDataArrayList.clear();
        // Headwall has two points. The semicolon placed after the tab on the next line still ends
        // that add statement.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2217.0f, 2271.0f), new ClVector3d(40.459637, -106.796291, 7000.0f)));	//	{ x = 2217, y = 2271, ptP = { lat = 40.459637, lon = -106.796291 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2267.0f, 2331.0f), new ClVector3d(40.459767, -106.797772, 7000.0f)))	;//	{ x = 2267, y = 2331, ptP = { lat = 40.459767, lon = -106.797772 }, ele = 7000 } ] },

        addRun("Headwall","cea0836e-86d3-4675-97b3-a532c3acec2f","Frontside",2,0, runDataArrayList,2);

        runDataArrayList.clear();
        // Voo Doo's last three points step latitude by +0.000167 and then +0.000168, and longitude
        // by -0.001078 twice.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2201.0f, 1906.0f), new ClVector3d(40.458967, -106.790776, 7000.0f)));	//	{ x = 2201, y = 1906, ptP = { lat = 40.458967, lon = -106.790776 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2196.0f, 2001.0f), new ClVector3d(40.459302, -106.792933, 7000.0f)));	//	{ x = 2196, y = 2001, ptP = { lat = 40.459302, lon = -106.792933 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2222.0f, 2113.0f), new ClVector3d(40.459469, -106.794011, 7000.0f)));	//	{ x = 2222, y = 2113, ptP = { lat = 40.459469, lon = -106.794011 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2263.0f, 2177.0f), new ClVector3d(40.459637, -106.795089, 7000.0f)));	//	{ x = 2263, y = 2177, ptP = { lat = 40.459637, lon = -106.795089 }, ele = 7000 } ] },

        // Voo Doo is registered with 3, 0 and count 4.
        addRun("Voo Doo","5c97a289-e3b4-4aa5-9130-d876e062e961","Frontside",3,0, runDataArrayList,4);

        runDataArrayList.clear();
        // See Me's last three points step latitude by +0.000518 and then +0.000519, and longitude
        // by -0.002161 and then -0.002162.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2302.0f, 1887.0f), new ClVector3d(40.457963, -106.790272, 7000.0f)));	//	{ x = 2302, y = 1887, ptP = { lat = 40.457963, lon = -106.790272 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2297.0f, 2022.0f), new ClVector3d(40.458028, -106.791603, 7000.0f)));	//	{ x = 2297, y = 2022, ptP = { lat = 40.458028, lon = -106.791603 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2333.0f, 2119.0f), new ClVector3d(40.458546, -106.793764, 7000.0f)));	//	{ x = 2333, y = 2119, ptP = { lat = 40.458546, lon = -106.793764 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2381.0f, 2198.0f), new ClVector3d(40.459065, -106.795926, 7000.0f))) ;	//	{ x = 2381, y = 2198, ptP = { lat = 40.459065, lon = -106.795926 }, ele = 7000 } ] },

        addRun("See Me","1ebc754f-8439-497c-914b-becce49ba5e0","Frontside",3,0, runDataArrayList,4);

        runDataArrayList.clear();
        // Stampede's five points run from (2508, 2215) to (2666, 2318). It is registered with 1, 0
        // and count 5.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2508.0f, 2215.0f), new ClVector3d(40.458759, -106.798136, 7000.0f)));	//	{ x = 2508, y = 2215, ptP = { lat = 40.458759, lon = -106.798136 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2582.0f, 2205.0f), new ClVector3d(40.458378, -106.799513, 7000.0f)));	//	{ x = 2582, y = 2205, ptP = { lat = 40.458378, lon = -106.799513 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2623.0f, 2238.0f), new ClVector3d(40.458131, -106.800127, 7000.0f)));	//	{ x = 2623, y = 2238, ptP = { lat = 40.458131, lon = -106.800127 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2641.0f, 2281.0f), new ClVector3d(40.457733, -106.801484, 7000.0f)));	//	{ x = 2641, y = 2281, ptP = { lat = 40.457733, lon = -106.801484 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2666.0f, 2318.0f), new ClVector3d(40.457465, -106.802621, 7000.0f))) ;	//	{ x = 2666, y = 2318, ptP = { lat = 40.457465, lon = -106.802621 }, ele = 7000 } ] },

        addRun("Stampede","788b4227-5609-455b-a038-b2dc5a31eac1","Frontside",1,0, runDataArrayList,5);

        runDataArrayList.clear();
        // East Face's latitude jumps by 0.004171 from the first point to the second (40.461632 to
        // 40.465803), then falls by 0.000629.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1166.0f, 507.0f) , new ClVector3d(40.461632, -106.740925, 7000.0f)));	//	{ x = 1166, y = 507, ptP = { lat = 40.461632, lon = -106.740925 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1098.0f, 552.0f) , new ClVector3d(40.465803, -106.746011, 7000.0f))) ;	//	{ x = 1098, y = 552, ptP = { lat = 40.465803, lon = -106.746011 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1022.0f, 597.0f) , new ClVector3d(40.465174, -106.748049, 7000.0f)))	;//	{ x = 1022, y = 597, ptP = { lat = 40.465174, lon = -106.748049 }, ele = 7000 } ] },

        // East Face is the first call in this method with 4 as its fourth argument. The next five
        // runs, through Chute 1, also pass 4.
        addRun("East Face","b2215057-e1f5-4c04-bc92-1fb6a3c4e8fd","Frontside",4,0, runDataArrayList,3);

        runDataArrayList.clear();
        // North St. Pats has two points, registered with 4, 0 and count 2.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1227.0f, 503.0f), new ClVector3d(40.460848 , -106.742363, 7000.0f)));	//	{ x = 1227, y = 503, ptP = { lat = 40.460848, lon = -106.742363 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1165.0f, 608.0f), new ClVector3d(40.461844 , -106.746697, 7000.0f))) ;	//	{ x = 1165, y = 608, ptP = { lat = 40.461844, lon = -106.746697 }, ele = 7000 } ] },

        addRun("North St. Pats","21026a42-3040-49a7-aa85-4e41808f94b1","Frontside",4,0, runDataArrayList,2);

        runDataArrayList.clear();
        // No Names has three points, whose map y rises 475, 513, 550.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1347.0f, 475.0f), new ClVector3d(40.458726, -106.742363, 7000.0f)));	//	{ x = 1347, y = 475, ptP = { lat = 40.458726, lon = -106.742363 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1341.0f, 513.0f), new ClVector3d(40.459224, -106.746504, 7000.0f)));	//	{ x = 1341, y = 513, ptP = { lat = 40.459224, lon = -106.746504 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1352.0f, 550.0f), new ClVector3d(40.459918, -106.747641, 7000.0f)));	//	{ x = 1352, y = 550, ptP = { lat = 40.459918, lon = -106.747641 }, ele = 7000 } ] },

        addRun("No Names","300c31f6-344b-47f3-b33a-15e4d5fedb5c","Frontside",4,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Chute 3, Chute 2 and Chute 1 are registered in that order. Their names are plain
        // strings, and their order is the order of the calls.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1491.0f, 495.0f), new ClVector3d(40.456114, -106.744552, 7000.0f)));	//	{ x = 1491, y = 495, ptP = { lat = 40.456114, lon = -106.744552 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1454.0f, 558.0f), new ClVector3d(40.459077, -106.747749, 7000.0f)));	//	{ x = 1454, y = 558, ptP = { lat = 40.459077, lon = -106.747749 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1408.0f, 619.0f), new ClVector3d(40.461158, -106.751804, 7000.0f)));	//	{ x = 1408, y = 619, ptP = { lat = 40.461158, lon = -106.751804, ele = 7000 } } ] },

        addRun("Chute 3","fe8a9db0-1f52-434b-93ee-78af43d2c68d","Frontside",4,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Chute 2 has three points, registered with 4, 0 and count 3.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1534.0f, 505.0f), new ClVector3d(40.455918, -106.745582, 7000.0f)));	//	{ x = 1534, y = 505, ptP = { lat = 40.455918, lon = -106.745582 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1508.0f, 550.0f), new ClVector3d(40.458505, -106.748414, 7000.0f)));	//	{ x = 1508, y = 550, ptP = { lat = 40.458505, lon = -106.748414 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1460.0f, 615.0f), new ClVector3d(40.460505, -106.751933, 7000.0f)));	//	{ x = 1460, y = 615, ptP = { lat = 40.460505, lon = -106.751933, ele = 7000 } } ] },

        addRun("Chute 2","db294859-c1bc-426d-b753-996843a9eeec","Frontside",4,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Chute 1 has four points. It is the last call in this method with fourth argument 4.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1578.0f, 484.0f), new ClVector3d(40.455575, -106.746075, 7000.0f)));	//	{ x = 1578, y = 484, ptP = { lat = 40.455575, lon = -106.746075 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1556.0f, 519.0f), new ClVector3d(40.456906, -106.747963, 7000.0f))) ;	//	{ x = 1556, y = 519, ptP = { lat = 40.456906, lon = -106.747963 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1538.0f, 550.0f), new ClVector3d(40.458468, -106.749530, 7000.0f)));	//	{ x = 1538, y = 550, ptP = { lat = 40.458468, lon = -106.749530 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1519.0f, 603.0f), new ClVector3d(40.460097, -106.752126, 7000.0f))) ;	//	{ x = 1519, y = 603, ptP = { lat = 40.460097, lon = -106.752126 }, ele = 7000 } ] },

        addRun("Chute 1","36694eaa-fbfc-43a1-b39f-41f4629c17d0","Frontside",4,0, runDataArrayList,4);

        runDataArrayList.clear();
        // First Chance North has four points. First Chance South is registered later, in
        // loadRuns2, as an unrelated call.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1135.0f, 654.0f), new ClVector3d(40.462785, -106.750446, 7000.0f)));	//	{ x = 1135, y = 654, ptP = { lat = 40.462785, lon = -106.750446 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1068.0f, 635.0f), new ClVector3d(40.463277, -106.749533, 7000.0f)));	//	{ x = 1068, y = 635, ptP = { lat = 40.463277, lon = -106.749533 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1039.0f, 636.0f), new ClVector3d(40.463809, -106.748877, 7000.0f))) ;	//	{ x = 1039, y = 636, ptP = { lat = 40.463809, lon = -106.748877 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(975.0f, 624.0f), new ClVector3d(40.464471, -106.748806, 7000.0f)))	;//	{ x = 975, y = 624, ptP = { lat = 40.464471, lon = -106.748806 }, height = 7000 } ] },

        addRun("First Chance North","099aced3-862e-4960-97d0-d34ed10f3c35","Frontside",3,0, runDataArrayList,4);

        runDataArrayList.clear();
        // The Ridge has four points, whose map x falls 1591, 1590, 1585, 1577. It is registered
        // with 3, 0 and count 4.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1591.0f, 486.0f), new ClVector3d(40.454897, -106.745903, 7000.0f)));	//	{ x = 1591, y = 486, ptP = { lat = 40.454897, lon = -106.745903 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1590.0f, 530.0f), new ClVector3d(40.455379, -106.749229, 7000.0f)));	//	{ x = 1590, y = 530, ptP = { lat = 40.455379, lon = -106.749229 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1585.0f, 557.0f), new ClVector3d(40.457089, -106.750635, 7000.0f))) ;	//	{ x = 1585, y = 557, ptP = { lat = 40.457089, lon = -106.750635 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1577.0f, 596.0f), new ClVector3d(40.457428, -106.751783, 7000.0f)))	;//	{ x = 1577, y = 596, ptP = { lat = 40.457428, lon = -106.751783}, height = 7000 } ] },

        addRun("The Ridge","cd8aa448-7741-4a98-8e94-bb90fc337f9b","Frontside",3,0, runDataArrayList,4);

        runDataArrayList.clear();
        // Over Easy has three points, registered with 2, 0 and count 3.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1645.0f, 489.0f), new ClVector3d(40.454864, -106.744519, 7000.0f)));	//	{ x = 1645, y = 489, ptP = { lat = 40.454864, lon = -106.744519 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1679.0f, 502.0f), new ClVector3d(40.454269, -106.746826, 7000.0f)));	//	{ x = 1679, y = 502, ptP = { lat = 40.454269, lon = -106.746826 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1698.0f, 523.0f), new ClVector3d(40.454114, -106.748093, 7000.0f)))	;//	{ x = 1698, y = 523, ptP = { lat = 40.454114, lon = -106.748093 }, ele = 7000 } ] },

        addRun("Over Easy","451f8f2d-fc09-469b-a8b7-e10266847603","Frontside",2,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Crowtrack has two points, (1620, 490) and (1631, 567). It is registered with 3, 0 and
        // count 2.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1620.0f, 490.0f), new ClVector3d(40.454522, -106.747095, 7000.0f)));	//	{ x = 1620, y = 490, ptP = { lat = 40.454522, lon = -106.747095 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1631.0f, 567.0f), new ClVector3d(40.454930, -106.748425, 7000.0f))) ;	//	{ x = 1631, y = 567, ptP = { lat = 40.454930, lon = -106.748425 }, ele = 7000 } ] },

        addRun("Crowtrack","390c66f4-713d-413f-8c73-2d4cc4949ee7","Frontside",3,0, runDataArrayList,2);

        runDataArrayList.clear();
        // Triangle 3 has three points. The digit is part of the name string.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1845.0f, 536.0f), new ClVector3d(40.453526, -106.751600, 7000.0f)));	//	{ x = 1845, y = 536, ptP = { lat = 40.453526, lon = -106.751600 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1800.0f, 568.0f), new ClVector3d(40.454865, -106.753038, 7000.0f)));	//	{ x = 1800, y = 568, ptP = { lat = 40.454865, lon = -106.753038 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1735.0f, 633.0f), new ClVector3d(40.455697, -106.754197, 7000.0f)))	;//	{ x = 1735, y = 633, ptP = { lat = 40.455697, lon = -106.754197 }, ele = 7000 } ] },

        addRun("Triangle 3","25bf2fd7-d697-4995-9877-43b63f2e7062","Frontside",3,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Storm Peak North has two points, registered with 3, 0 and count 2.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1940.0f, 556.0f), new ClVector3d(40.452252, -106.751128, 7000.0f)));	//	{ x = 1940, y = 556, ptP = { lat = 40.452252, lon = -106.751128 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1817.0f, 694.0f), new ClVector3d(40.455338, -106.756493, 7000.0f)))	;//	{ x = 1817, y = 694, ptP = { lat = 40.455338, lon = -106.756493 }, ele = 7000 } ] },

        addRun("Storm Peak North","5d2c48c5-e97b-4c95-954f-6bf6dd2062e3","Frontside",3,0, runDataArrayList,2);

        runDataArrayList.clear();
        // Storm Peak South has three points, registered with 3, 0 and count 3.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1976.0f, 582.0f), new ClVector3d(40.452056, -106.751622, 7000.0f)));	//	{ x = 1976, y = 582, ptP = { lat = 40.452056, lon = -106.751622 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1987.0f, 633.0f), new ClVector3d(40.452113, -106.752491, 7000.0f))) ;	//	{ x = 1987, y = 633, ptP = { lat = 40.452113, lon = -106.752491 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1954.0f, 745.0f), new ClVector3d(40.453313, -106.755892, 7000.0f)))	;//	{ x = 1954, y = 745, ptP = { lat = 40.453313, lon = -106.755892 }, ele = 7000 } ] },

        addRun("Storm Peak South","86098bf9-9a4b-4ea7-977a-a394b1694b49","Frontside",3,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Storm Peak Catwalk has three points, whose map x falls 2094, 2069, 2029.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2094.0f, 542.0f), new ClVector3d(40.450717, -106.750935, 7000.0f)));	//	{ x = 2094, y = 542, ptP = { lat = 40.450717, lon = -106.750935 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2069.0f, 571.0f), new ClVector3d(40.451052, -106.751686, 7000.0f)));	//	{ x = 2069, y = 571, ptP = { lat = 40.451052, lon = -106.751686 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2029.0f, 605.0f), new ClVector3d(40.451615, -106.752115, 7000.0f)))	;//	{ x = 2029, y = 605, ptP = { lat = 40.451615, lon = -106.752115 }, ele = 7000 } ] },

        addRun("Storm Peak Catwalk","635f4f10-ef90-4f2f-a2fe-564e7f97f85d","Frontside",3,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Closets has four points, registered with 3, 0 and count 4.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2223.0f, 626.0f), new ClVector3d(40.449966, -106.753059, 7000.0f)));	//	{ x = 2223, y = 626, ptP = { lat = 40.449966, lon = -106.753059 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2202.0f, 685.0f), new ClVector3d(40.450301, -106.754197, 7000.0f)));	//	{ x = 2202, y = 685, ptP = { lat = 40.450301, lon = -106.754197 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2139.0f, 785.0f), new ClVector3d(40.450950, -106.756224, 7000.0f))) ;	//	{ x = 2139, y = 785, ptP = { lat = 40.450950, lon = -106.756224 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2150.0f, 858.0f), new ClVector3d(40.450636, -106.758896, 7000.0f)))	;//	{ x = 2150, y = 858, ptP = { lat = 40.450636, lon = -106.758896 }, ele = 7000 } ] },

        addRun("Closets","e86285d2-d3f2-444f-845c-820c380565e8","Frontside",3,0, runDataArrayList,4);

        runDataArrayList.clear();
        // Shadows has three points, registered with 3, 0 and count 3.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2325.0f, 613.0f), new ClVector3d(40.448839, -106.751686, 7000.0f)));	//	{ x = 2325, y = 613, ptP = { lat = 40.448839, lon = -106.751686 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2329.0f, 688.0f), new ClVector3d(40.449019, -106.754175, 7000.0f))) ;	//	{ x = 2329, y = 688, ptP = { lat = 40.449019, lon = -106.754175 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2298.0f, 795.0f), new ClVector3d(40.448268, -106.756965, 7000.0f)))	;//	{ x = 2298, y = 795, ptP = { lat = 40.448268, lon = -106.756965 }, ele = 7000 } ] },

        addRun("Shadows","f5c573a5-7e1d-458d-bebf-78ba26eb197f","Frontside",3,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Dawn has two points, registered with 3, 0 and count 2.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2273.0f, 828.0f), new ClVector3d(40.448415, -106.757823, 7000.0f)));	//	{ x = 2273, y = 828, ptP = { lat = 40.448415, lon = -106.757823 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2065.0f, 935.0f), new ClVector3d(40.451502, -106.760720, 7000.0f))) ;	//	{ x = 2065, y = 935, ptP = { lat = 40.451502, lon = -106.760720 }, ele = 7000 } ] },

        addRun("Dawn","66610a6f-9a35-4ffc-852d-c4f86c23deb1","Frontside",3,0, runDataArrayList,2);

        runDataArrayList.clear();
        // Lights Out has two points, registered with 3, 0 and count 2.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2036.0f, 958.0f), new ClVector3d(40.451517, -106.761900, 7000.0f)));	//	{ x = 2036, y = 958, ptP = { lat = 40.451517, lon = -106.761900 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2055.0f, 985.0f), new ClVector3d(40.449885, -106.764153, 7000.0f)))	;//	{ x = 2055, y = 985, ptP = { lat = 40.449885, lon = -106.764153 }, ele = 7000 } ] },

        addRun("Lights Out","5064a49f-0495-4068-bf38-2d8f85485fc8","Frontside",3,0, runDataArrayList,2);

        runDataArrayList.clear();
        // Moonlight's last three points step latitude by -0.000636 and then -0.000637, and
        // longitude by -0.000233 twice.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1943.0f, 950.0f), new ClVector3d(40.452154, -106.765140, 7000.0f)));	//	{ x = 1943, y = 950, ptP = { lat = 40.452154, lon = -106.765140 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1999.0f, 956.0f), new ClVector3d(40.448888, -106.764443, 7000.0f)));	//	{ x = 1999, y = 956, ptP = { lat = 40.448888, lon = -106.764443 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2259.0f, 1109.0f), new ClVector3d(40.447614, -106.764910, 7000.0f))) ;	//	{ x = 2259, y = 1109, ptP = { lat = 40.447614, lon = -106.764910 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2387.0f, 1161.0f), new ClVector3d(40.446978, -106.765143, 7000.0f))) ;	//	{ x = 2387, y = 1161, ptP = { lat = 40.446978, lon = -106.765143 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2519.0f, 1239.0f), new ClVector3d(40.446341, -106.765376, 7000.0f)))	;//	{ x = 2519, y = 1239, ptP = { lat = 40.446341, lon = -106.765376 }, ele = 7000 } ] },

        // Moonlight is registered with 2, 0 and count 5.
        addRun("Moonlight","d07938e9-e668-445a-8b1e-707679d0472f","Frontside",2,0, runDataArrayList,5);

        runDataArrayList.clear();
        // 1778f has no decimal point but is still a float literal. The tab after "ClVector3d(" is
        // whitespace. Traverse North is a separate call in loadRuns2.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1778f, 503f), new ClVector3d(	40.452538, -106.748081, 7000.0f)));	//	{ x = 1778, y = 503, ptP = { lat = 40.452538, lon = -106.748081 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1821f, 507f), new ClVector3d(	40.452342, -106.749004, 7000.0f)));	//	{ x = 1821, y = 507, ptP = { lat = 40.452342, lon = -106.749004 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(1958f, 504f), new ClVector3d(	40.451052, -106.750249, 7000.0f)))	;//	{ x = 1958, y = 504, ptP = { lat = 40.451052, lon = -106.750249 }, ele = 7000 } ] },

        addRun("Traverse South","76e33d7f-fd5f-4724-862a-3becb3939b32","Frontside",2,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Sundial has five points, whose map x rises 2514, 2630, 2828, 2919, 2956.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2514f, 459f), new ClVector3d(40.448561, -106.747545, 7000.0f)));	//	{ x = 2514, y = 459, ptP = { lat = 40.448561, lon = -106.747545, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2630f, 473f), new ClVector3d(40.448276, -106.746086, 7000.0f)));	//	{ x = 2630, y = 473, ptP = { lat = 40.448276, lon = -106.746086, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2828f, 491f), new ClVector3d(40.447562, -106.744391, 7000.0f)));	//	{ x = 2828, y = 491, ptP = { lat = 40.447562, lon = -106.744391, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2919f, 495f), new ClVector3d(40.446992, -106.744358, 7000.0f)));	//	{ x = 2919, y = 495, ptP = { lat = 40.446992, lon = -106.744358, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2956f, 513f), new ClVector3d(40.445835, -106.745571, 7000.0f)))	;//	{ x = 2956, y = 513, ptP = { lat = 40.445835, lon = -106.745571, ele = 7000 },

        // Sundial is registered with 1, 0 and count 5.
        addRun("Sundial","38d1dc80-48a8-49ee-b6c4-ed94f8e21879","Frontside",1,0, runDataArrayList,5);

        runDataArrayList.clear();
        // Tomahawk has nine points, reaching map x 3531. Tomahawk Face, in loadRunData, is a
        // separate call.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2998.0f, 533.0f), new ClVector3d(40.445206, -106.745732, 7000.0f)));	//	{ x = 2998, y = 533, ptP = { lat = 40.445206, lon = -106.745732 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3115.0f, 560.0f), new ClVector3d(40.443444, -106.745136, 7000.0f)));	//	{ x = 3115, y = 560, ptP = { lat = 40.443444, lon = -106.745136 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3282.0f, 616.0f), new ClVector3d(40.439265, -106.745968, 7000.0f)));	//	{ x = 3282, y = 616, ptP = { lat = 40.439265, lon = -106.745968 }, ele = 7000 },
        // From here to the sixth point, latitude falls by 0.001241 each time and longitude by
        // 0.000693 and then 0.000694.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3380.0f, 646.0f), new ClVector3d(40.437112, -106.746767, 7000.0f)));	//	{ x = 3380, y = 646, ptP = { lat = 40.437112, lon = -106.746767 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3461.0f, 695.0f), new ClVector3d(40.435871, -106.747460, 7000.0f)));	//	{ x = 3461, y = 695, ptP = { lat = 40.435871, lon = -106.747460 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3494.0f, 791.0f), new ClVector3d(40.434630, -106.748154, 7000.0f)));	//	{ x = 3494, y = 791, ptP = { lat = 40.434630, lon = -106.748154 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3462.0f, 854.0f), new ClVector3d(40.434525, -106.748911, 7000.0f)));	//	{ x = 3462, y = 854, ptP = { lat = 40.434525, lon = -106.748911 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3457.0f, 921.0f), new ClVector3d(40.434419, -106.749669, 7000.0f)));	//	{ x = 3457, y = 921, ptP = { lat = 40.434419, lon = -106.749669 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3531.0f, 974.0f), new ClVector3d(40.434583, -106.752201, 7000.0f)));	//	{ x = 3531, y = 974, ptP = { lat = 40.434583, lon = -106.752201 }, ele = 7000 } ] },

        // Tomahawk is registered with 1, 0 and count 9.
        addRun("Tomahawk","780e0d61-c111-448a-8e14-53b7448e81b4","Frontside",1,0, runDataArrayList,9);

        runDataArrayList.clear();
        // Quickdraw has five points, whose latitude falls at every step from 40.446683 to
        // 40.435041.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(2824f, 533f), new ClVector3d(40.446683, -106.747030, 7000.0f)));	//	{ x = 2824, y = 533, ptP = { lat = 40.446683, lon = -106.747030 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3114f, 643f), new ClVector3d(40.442319, -106.748124, 7000.0f)));	//	{ x = 3114, y = 643, ptP = { lat = 40.442319, lon = -106.748124 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3304f, 737f), new ClVector3d(40.438341, -106.749959, 7000.0f)));	//	{ x = 3304, y = 737, ptP = { lat = 40.438341, lon = -106.749959 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3412f, 791f), new ClVector3d(40.435799, -106.751364, 7000.0f)));	//	{ x = 3412, y = 791, ptP = { lat = 40.435799, lon = -106.751364 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3445f, 880f), new ClVector3d(40.435041, -106.752523, 7000.0f)))	;//	{ x = 3445, y = 880, ptP = { lat = 40.435041, lon = -106.752523 }, ele = 7000 },

        addRun("Quickdraw","7a13d786-f9fe-4bd8-8686-9a13c588cd88","Frontside",2,0, runDataArrayList,5);

        runDataArrayList.clear();
        // Cub has two points, registered with 2, 0 and count 2.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3095f, 566f), new ClVector3d(40.443711, -106.745871, 7000.0f)));	//	{ x = 3095, y = 566, ptP = { lat = 40.443711, lon = -106.745871 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3115f, 629f), new ClVector3d(40.442651, -106.747373, 7000.0f)))	;//	{ x = 3115, y = 629, ptP = { lat = 40.442651, lon = -106.747373 }, ele = 7000 },

        addRun("Cub","c58ec4da-1783-4aee-ba75-a6af2c77d4d1","Frontside",2,0, runDataArrayList,2);

        runDataArrayList.clear();
        // Pup has two points, registered with 2, 0 and count 2.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3198f, 604f), new ClVector3d(40.440804, -106.746386, 7000.0f)));	//	{ x = 3198, y = 604, ptP = { lat = 40.440804, lon = -106.746386 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3223f, 675f), new ClVector3d(40.439973, -106.748575, 7000.0f)))	;//	{ x = 3223, y = 675, ptP = { lat = 40.439973, lon = -106.748575 }, ele = 7000 }

        addRun("Pup","cdc6345e-5c3a-4395-bc96-d815148319ab","Frontside",2,0, runDataArrayList,2);

        runDataArrayList.clear();
        // Buckshot's latitude falls by 0.000400 and then 0.000399, and its longitude by 0.001030
        // twice.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3275f, 634f), new ClVector3d(40.439596, -106.746729, 7000.0f)));	//	{ x = 3275, y = 634, ptP = { lat = 40.439596, lon = -106.746729 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3290f, 685f), new ClVector3d(40.439196, -106.747759, 7000.0f)));	//	{ x = 3290, y = 685, ptP = { lat = 40.439196, lon = -106.747759 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3308f, 728f), new ClVector3d(40.438797, -106.748789, 7000.0f)));	//	{ x = 3308, y = 728, ptP = { lat = 40.438797, lon = -106.748789 }, ele = 7000 },

        addRun("Buckshot","d6323d93-41bf-468b-aa98-a39579d377d2","Frontside",2,0, runDataArrayList,3);

        runDataArrayList.clear();
        // Ramrod has two points, registered with 2, 0 and count 2.
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3382f, 667f), new ClVector3d(40.437114, -106.747674, 7000.0f)));	//	{ x = 3382, y = 667, ptP = { lat = 40.437114, lon = -106.747674 }, ele = 7000 },
        runDataArrayList.add(new SLDataPointEntry(new ClVector2d(3400f, 757f), new ClVector3d(40.436282, -106.750249, 7000.0f)))	;//	{ x = 3400, y = 757, ptP = { lat = 40.436282, lon = -106.750249 }, ele = 7000 } ] },

        addRun("Ramrod","53d1f08b-e387-4b9f-a449-9ee88bd36a98","Frontside",2,0, runDataArrayList,2);

        // The last clear() in this method leaves runDataArrayList empty, and nothing reads it
        // afterwards.
        runDataArrayList.clear();
    }



    /**
     * Registers the runs from Baby Powder through Pressure Drop. Each block is marked by a name
     * comment and ends with addRun and clear(). These calls pass dataBuffer.size() rather than a
     * literal, so the count follows the number of add calls without hand editing. Only Morningside
     * Liftline and Cheesy Grits use "Morningside Park". bootstrapRuns calls this method third.
     */
    private void loadRuns2(){
        // dataBuffer is shared by every block. Java evaluates size() while building the argument
        // list, before addRun runs, so the count equals the entries added since the last clear().
        ArrayList<SLDataPointEntry> dataBuffer = new ArrayList<>();

        //Baby Powder
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3438.0f,	658.0f) , new ClVector3d(40.438453,	-106.7457,	7000.0) ) );
        // Baby Powder's first longitude is written -106.7457, the same number as -106.745700. From
        // this point on, latitude steps by -0.001514 and then -0.001515, and longitude by
        // -0.001094 and then -0.001095.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3579.0f,	690.0f) , new ClVector3d(40.437776,	-106.745227,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3602.0f,	761.0f) , new ClVector3d(40.436262,	-106.746321,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3499.0f,	825.0f) , new ClVector3d(40.434747,	-106.747416,	7000.0) ) );
        // size() is 4 at this call. After the clear() below it is 0 again, which is what lets
        // Flintlock's size() come out as 6 rather than 10.
        addRun("Baby Powder", "0c5e4618-1ec0-4cf4-8fcb-aa1a6e6e0f84", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Flintlock
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2748.0f,	530.0f) , new ClVector3d(40.446520,	-106.748017,	7000.0) ) );
        // Flintlock has six points, whose map x rises at every step from 2748 to 3423.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2822.0f,	587.0f) , new ClVector3d(40.445891,	-106.749326,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2920.0f,	603.0f) , new ClVector3d(40.444204,	-106.749304,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3202.0f,	757.0f) , new ClVector3d(40.441879,	-106.750849,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3352.0f,	819.0f) , new ClVector3d(40.437137,	-106.752094,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3423.0f,	901.0f) , new ClVector3d(40.435302,	-106.753939,	7000.0) ) );
        // Flintlock is registered with 2, 0 and size() 6.
        addRun("Flintlock", "782a028c-50c8-47b9-9d52-83e3e9d402c6", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Three O'Clock
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2568.0f,	587.0f) , new ClVector3d(40.446488,	-106.752427,	7000.0) ) );
        // Three O'Clock's second to fourth points step latitude by -0.000700 twice, and longitude
        // by -0.001776 and then -0.001775.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2617.0f,	672.0f) , new ClVector3d(40.446431,	-106.754347,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2686.0f,	875.0f) , new ClVector3d(40.445731,	-106.756123,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2586.0f,	966.0f) , new ClVector3d(40.445031,	-106.757898,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2579.0f,	1116.0f) , new ClVector3d(40.445329,	-106.761213,	7000.0) ) );
        // Three O'Clock is registered with 3, 0 and size() 5.
        addRun("Three O'Clock", "ad99e73f-4f9b-45e6-9dc6-f5923f4d09da", "Frontside", 3, 0, dataBuffer, dataBuffer.size());
        dataBuffer.clear();

        //Twilight
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2700.0f,	674.0f) , new ClVector3d(40.444821,	-106.752609,	7000.0) ) );
        // Twilight has three points, whose map y rises 674, 745, 866.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2729.0f,	745.0f) , new ClVector3d(40.444324,	-106.753725,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2761.0f,	866.0f) , new ClVector3d(40.444121,	-106.757716,	7000.0) ) );
        addRun("Twilight", "eec31de6-33e5-43e4-b81a-0835b2235fe1", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Two O'Clock
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2777.0f,	695.0f) , new ClVector3d(40.442862,	-106.753381,	7000.0) ) );
        // Two O'Clock has four points, registered with 2, 0 and size() 4.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2796.0f,	776.0f) , new ClVector3d(40.442087,	-106.754883,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2814.0f,	928.0f) , new ClVector3d(40.441454,	-106.756793,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2796.0f,	1036.0f) , new ClVector3d(40.441638,	-106.758102,	7000.0) ) );
        addRun("Two O'Clock", "627726e6-8659-4ed7-bdec-b7eeb868ec49", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //One O'Clock
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2895.0f,	767.0f) , new ClVector3d(40.441000,	-106.754626,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2900.0f,	928.0f) , new ClVector3d(40.440307,	-106.756235,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2870.0f,	1025.0f) , new ClVector3d(40.440463,	-106.757845,	7000.0) ) );
        addRun("One O'Clock", "8b485007-7bec-4e31-96ba-48e4eaed11b1", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //High Noon
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2470.0f,	483.0f) , new ClVector3d(40.447728,	-106.749090,	7000.0) ) );
        // High Noon's first three points step latitude by -0.001663 and then -0.001664, and
        // longitude by -0.001137 and then -0.001138.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2653.0f,	584.0f) , new ClVector3d(40.446065,	-106.750227,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2727.0f,	642.0f) , new ClVector3d(40.444401,	-106.751365,	7000.0) ) );
        // The fourth High Noon point is about two steps further on: latitude -0.003327 and
        // longitude -0.002274.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2902.0f,	751.0f) , new ClVector3d(40.441074,	-106.753639,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3001.0f,	872.0f) , new ClVector3d(40.439515,	-106.755474,	7000.0) ) );
        // High Noon is registered with 2, 0 and size() 5. Lower High Noon is a separate call
        // below.
        addRun("High Noon", "180d590c-eb5e-4301-9a40-1a48778a1f46", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Fawn
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3045.0f,	876.0f) , new ClVector3d(40.438469,	-106.756171,	7000.0) ) );
        // Fawn steps latitude by -0.000995 and then -0.000996, and longitude by -0.000364 and then
        // -0.000365.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3152.0f,	930.0f) , new ClVector3d(40.437474,	-106.756535,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3197.0f,	1015.0f) , new ClVector3d(40.436478,	-106.756900,	7000.0) ) );
        addRun("Fawn", "696e63cd-7c52-418b-857d-8cb1aa558e6b", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Spike
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3027.0f,	1014.0f) , new ClVector3d(40.437571,	-106.758402,	7000.0) ) );
        // Spike's last three points step latitude by -0.000274 and then -0.000273, and longitude
        // by +0.000129 twice.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3195.0f,	1031.0f) , new ClVector3d(40.435930,	-106.757287,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3326.0f,	1018.0f) , new ClVector3d(40.435656,	-106.757158,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3530.0f,	1073.0f) , new ClVector3d(40.435383,	-106.757029,	7000.0) ) );
        addRun("Spike", "5faef7b4-8e9e-4324-b6c8-a3c09c687198", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Lower High Noon
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2895.0f,	1040.0f) , new ClVector3d(40.439506,	-106.759432,	7000.0) ) );
        // Lower High Noon has four points, whose map x falls at every step from 2895 to 2621.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2816.0f,	1092.0f) , new ClVector3d(40.441075,	-106.759776,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2754.0f,	1140.0f) , new ClVector3d(40.442818,	-106.761579,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2621.0f,	1232.0f) , new ClVector3d(40.444545,	-106.764282,	7000.0) ) );
        addRun("Lower High Noon", "fa2ec4a5-697a-4fa6-82d3-1a4d5852a9fa", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Daybreak
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2856.0f,	1042.0f) , new ClVector3d(40.439694,	-106.759100,	7000.0) ) );
        // Daybreak has four points, registered with 2, 0 and size() 4.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2789.0f,	1063.0f) , new ClVector3d(40.442066,	-106.758928,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2679.0f,	1102.0f) , new ClVector3d(40.444830,	-106.761471,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2598.0f,	1135.0f) , new ClVector3d(40.445198,	-106.763466,	7000.0) ) );
        addRun("Daybreak", "2cc6a273-7cf4-4f07-84a1-fedf515fa036", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Rolex
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2886.0f,	1066.0f) , new ClVector3d(40.440511,	-106.763101,	7000.0) ) );
        // Rolex has three points, registered with 3, 0 and size() 3.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2823.0f,	1185.0f) , new ClVector3d(40.441907,	-106.765312,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2692.0f,	1308.0f) , new ClVector3d(40.444676,	-106.766556,	7000.0) ) );
        addRun("Rolex", "3b46d6f3-72f3-444d-b92b-dd86779e1abe", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //West Side
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2904.0f,	1100.0f) , new ClVector3d(40.440086,	-106.764025,	7000.0) ) );
        // West Side has four points, registered with 3, 0 and size() 4.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2920.0f,	1193.0f) , new ClVector3d(40.440552,	-106.765183,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2896.0f,	1306.0f) , new ClVector3d(40.441242,	-106.766621,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2814.0f,	1387.0f) , new ClVector3d(40.441802,	-106.767801,	7000.0) ) );
        addRun("West Side", "cdbfdb5f-7612-460f-b9a6-81002de00647", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //South Peak Flats
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2986.0f,	1054.0f) , new ClVector3d(40.438094,	-106.760720,	7000.0) ) );
        // South Peak Flats has two points, registered with 1, 0 and size() 2.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2940.0f,	1075.0f) , new ClVector3d(40.439507,	-106.761707,	7000.0) ) );
        addRun("South Peak Flats", "34b02890-f537-4fd4-ba2a-bf368b3b765b", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Broadway
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2927.0f,	1075.0f) , new ClVector3d(40.439449,	-106.762479,	7000.0) ) );
        // Broadway has ten points. Map x climbs from 2927 to 3370 and then falls back to 2667, so
        // the list doubles back on the map.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3019.0f,	1136.0f) , new ClVector3d(40.437191,	-106.763812,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3351.0f,	1173.0f) , new ClVector3d(40.435687,	-106.765487,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3370.0f,	1202.0f) , new ClVector3d(40.435668,	-106.765896,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3179.0f,	1282.0f) , new ClVector3d(40.438878,	-106.765880,	7000.0) ) );
        // Around this point latitude steps by +0.000980 twice and longitude by -0.001210 twice
        // (-106.765880, -106.767090, -106.768300).
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3092.0f,	1274.0f) , new ClVector3d(40.439858,	-106.767090,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3041.0f,	1336.0f) , new ClVector3d(40.440838,	-106.768300,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2789.0f,	1410.0f) , new ClVector3d(40.442259,	-106.768158,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2724.0f,	1397.0f) , new ClVector3d(40.443076,	-106.767700,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2667.0f,	1339.0f) , new ClVector3d(40.443892,	-106.767243,	7000.0) ) );
        // Broadway is registered with 1, 0 and size() 10.
        addRun("Broadway", "3a5acd59-bd66-4344-bc30-4fdba43dde79", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Sunnyside
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2038.0f,	1011.0f) , new ClVector3d(40.449770,	-106.767822,	7000.0) ) );
        // Sunnyside has four points, whose map x rises at every step from 2038 to 2546.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2176.0f,	1113.0f) , new ClVector3d(40.448750,	-106.766771,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2340.0f,	1193.0f) , new ClVector3d(40.446909,	-106.766750,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2546.0f,	1328.0f) , new ClVector3d(40.446309,	-106.766631,	7000.0) ) );
        addRun("Sunnyside", "caf1dac7-3106-452d-aa9e-f3bf8f90d2d1", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Huffman's
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2151.0f,	1195.0f) , new ClVector3d(40.450733,	-106.771105,	7000.0) ) );
        // Huffman's has two points, registered with 2, 0 and size() 2.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2220.0f,	1257.0f) , new ClVector3d(40.449526,	-106.771256,	7000.0) ) );
        addRun("Huffman's", "d4ad0a65-7e93-474b-ae63-5c0beb182274", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Rowel
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2262.0f,	1228.0f) , new ClVector3d(40.447614,	-106.770183,	7000.0) ) );
        // Rowel has two points, registered with 2, 0 and size() 2.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2332.0f,	1267.0f) , new ClVector3d(40.447011,	-106.770354,	7000.0) ) );
        addRun("Rowel", "4991e722-f6f9-45a5-84a9-c21530d85b4a", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Tower
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1989.0f,	1027.0f) , new ClVector3d(40.451680,	-106.769174,	7000.0) ) );
        // Tower has two points, (1989, 1027) and (1994, 1084), registered with 2, 0 and size() 2.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1994.0f,	1084.0f) , new ClVector3d(40.451828,	-106.770290,	7000.0) ) );
        addRun("Tower", "06714b8b-031a-4f90-8051-0dec8a91e640", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Flatout
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1500.0f,	1182.0f) , new ClVector3d(40.458211,	-106.769754,	7000.0) ) );
        // Flatout has seven points, whose map x falls at every step from 1500 to 1254.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1434.0f,	1222.0f) , new ClVector3d(40.458905,	-106.770472,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1398.0f,	1240.0f) , new ClVector3d(40.459135,	-106.771126,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1353.0f,	1246.0f) , new ClVector3d(40.459691,	-106.771264,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1336.0f,	1255.0f) , new ClVector3d(40.460341,	-106.771879,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1319.0f,	1263.0f) , new ClVector3d(40.461195,	-106.772441,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1254.0f,	1359.0f) , new ClVector3d(40.462113,	-106.774067,	7000.0) ) );
        // Flatout is registered with 1, 0 and size() 7.
        addRun("Flatout", "cf96069a-5a6c-462f-b2a4-729419849952", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //So What
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1243.0f,	1359.0f) , new ClVector3d(40.461698,	-106.772881,	7000.0) ) );
        // So What starts at (1243, 1359). That is 11 less in x than Flatout's last point (1254,
        // 1359), at the same y.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1259.0f,	1302.0f) , new ClVector3d(40.461549,	-106.771717,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1296.0f,	1262.0f) , new ClVector3d(40.460853,	-106.770757,	7000.0) ) );
        addRun("So What", "6663dcae-3e67-4d6f-a41a-f84151089503", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Lower Valley View
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2460.0f,	1729.0f) , new ClVector3d(40.454763,	-106.787579,	7000.0) ) );
        // Lower Valley View's second to fourth points step latitude by +0.000786 twice, and
        // longitude by -0.001347 and then -0.001346.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2527.0f,	1753.0f) , new ClVector3d(40.454412,	-106.789939,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2598.0f,	1842.0f) , new ClVector3d(40.455198,	-106.791286,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2650.0f,	1938.0f) , new ClVector3d(40.455984,	-106.792632,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2560.0f,	2052.0f) , new ClVector3d(40.456500,	-106.794032,	7000.0) ) );
        // The last three Lower Valley View points step latitude by +0.001214 and then +0.001213,
        // and longitude by -0.001087 and then -0.001086.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2546.0f,	2126.0f) , new ClVector3d(40.457714,	-106.795119,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2498.0f,	2159.0f) , new ClVector3d(40.458927,	-106.796205,	7000.0) ) );
        // Lower Valley View is registered with 3, 0 and size() 7.
        addRun("Lower Valley View", "98563ab1-d1a7-427b-88d6-2878c6171752", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Wild Blue Way
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2401.0f,	2237.0f) , new ClVector3d(40.459143,	-106.798645,	7000.0) ) );
        // Wild Blue Way has six points, whose map x rises at every step from 2401 to 2529.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2455.0f,	2269.0f) , new ClVector3d(40.459028,	-106.799516,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2467.0f,	2284.0f) , new ClVector3d(40.459002,	-106.799904,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2476.0f,	2311.0f) , new ClVector3d(40.459008,	-106.800470,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2499.0f,	2321.0f) , new ClVector3d(40.459002,	-106.800735,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2529.0f,	2330.0f) , new ClVector3d(40.458808,	-106.802197,	7000.0) ) );
        addRun("Wild Blue Way", "702d1746-b685-4ef1-8d1a-259bf9c206cd", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Yoo Hoo
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2228.0f,	1794.0f) , new ClVector3d(40.457264,	-106.786630,	7000.0) ) );
        // Yoo Hoo has six points, whose map x falls at every step from 2228 to 1574.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2146.0f,	1767.0f) , new ClVector3d(40.457019,	-106.785675,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1905.0f,	1781.0f) , new ClVector3d(40.457558,	-106.784913,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1734.0f,	1847.0f) , new ClVector3d(40.458709,	-106.784291,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1647.0f,	1858.0f) , new ClVector3d(40.459758,	-106.784302,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1574.0f,	1911.0f) , new ClVector3d(40.460309,	-106.784452,	7000.0) ) );
        addRun("Yoo Hoo", "d403e435-f3ec-4108-a44f-257f955163ca", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Lower Concentration
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1584.0f,	1522.0f) , new ClVector3d(40.457749,	-106.778664,	7000.0) ) );
        // Lower Concentration steps latitude by +0.001126 and then +0.001127, and longitude by
        // -0.000719 twice.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1483.0f,	1574.0f) , new ClVector3d(40.459871,	-106.780273,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1354.0f,	1601.0f) , new ClVector3d(40.460997,	-106.780992,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1221.0f,	1591.0f) , new ClVector3d(40.462124,	-106.781711,	7000.0) ) );
        addRun("Lower Concentration", "9f598f60-c4bd-4e97-b883-55cd6c02c642", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Mother Nature
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1510.0f,	1467.0f) , new ClVector3d(40.458695,	-106.778182,	7000.0) ) );
        // Mother Nature's latitude changes by only 0.000009 in total (40.458695 to 40.458704),
        // while map y goes 1467, 1512, 1552. Longitude steps by -0.000289 twice.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1517.0f,	1512.0f) , new ClVector3d(40.458699,	-106.778471,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1503.0f,	1552.0f) , new ClVector3d(40.458704,	-106.778760,	7000.0) ) );
        addRun("Mother Nature", "00aa09ce-5a6b-471d-9816-32a784cb7420", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Norther
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1975.0f,	1064.0f) , new ClVector3d(40.452263,	-106.770402,	7000.0) ) );
        // Norther has three points, registered with 2, 0 and size() 3.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1915.0f,	1086.0f) , new ClVector3d(40.452957,	-106.770435,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1863.0f,	1083.0f) , new ClVector3d(40.456476,	-106.768429,	7000.0) ) );
        addRun("Norther", "64ae05e2-1115-489b-8920-5bd4c5b4183f", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Kit
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2914.0f,	551.0f) , new ClVector3d(40.445523,	-106.746998,	7000.0) ) );
        // Kit has two points, registered with 2, 0 and size() 2.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2967.0f,	541.0f) , new ClVector3d(40.445369,	-106.746505,	7000.0) ) );
        addRun("Kit", "f4e370d1-e04d-417d-bbc4-e5dcc8d46548", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Highline
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1973.0f,	512.0f) , new ClVector3d(40.450373,	-106.750646,	7000.0) ) );
        // Highline has five points, whose map x rises at every step from 1973 to 2589.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2148.0f,	531.0f) , new ClVector3d(40.449973,	-106.751075,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2386.0f,	567.0f) , new ClVector3d(40.448612,	-106.750935,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2510.0f,	569.0f) , new ClVector3d(40.447251,	-106.750925,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2589.0f,	565.0f) , new ClVector3d(40.446651,	-106.750302,	7000.0) ) );
        addRun("Highline", "b86ae723-5eba-449e-ab57-a86e4053faa2", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Arc
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1988.0f,	1107.0f) , new ClVector3d(40.452700,	-106.771920,	7000.0) ) );
        // Arc has six points. Its map x rises to 2032 and comes back to 2000, tracing a bend.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1997.0f,	1094.0f) , new ClVector3d(40.451974,	-106.771169,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2032.0f,	1084.0f) , new ClVector3d(40.451539,	-106.770016,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2031.0f,	1052.0f) , new ClVector3d(40.450027,	-106.768691,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2019.0f,	1035.0f) , new ClVector3d(40.450572,	-106.766915,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2000.0f,	1025.0f) , new ClVector3d(40.451247,	-106.766985,	7000.0) ) );
        addRun("Arc", "4d240c1d-c061-44bb-9dad-bba59ab8c437", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //B.C. Ski Way
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1245.0f,	1222.0f) , new ClVector3d(40.462355,	-106.770901,	7000.0) ) );
        // B.C. Ski Way has thirteen points, the most in this method. Map x falls to 600 and then
        // rises to 815.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1101.0f,	1328.0f) , new ClVector3d(40.464039,	-106.771577,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(929.0f,	1469.0f) , new ClVector3d(40.465796,	-106.773455,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(744.0f,	1551.0f) , new ClVector3d(40.467946,	-106.774281,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(655.0f,	1592.0f) , new ClVector3d(40.469215,	-106.776072,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(613.0f,	1634.0f) , new ClVector3d(40.468663,	-106.777749,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(600.0f,	1670.0f) , new ClVector3d(40.468616,	-106.778609,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(640.0f,	1713.0f) , new ClVector3d(40.468111,	-106.779254,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(648.0f,	1749.0f) , new ClVector3d(40.467631,	-106.780124,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(698.0f,	1797.0f) , new ClVector3d(40.466706,	-106.780645,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(735.0f,	1824.0f) , new ClVector3d(40.465813,	-106.780951,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(773.0f,	1865.0f) , new ClVector3d(40.465365,	-106.782981,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(815.0f,	1880.0f) , new ClVector3d(40.464464,	-106.784339,	7000.0) ) );
        // B.C. Ski Way is registered with 1, 0 and size() 13.
        addRun("B.C. Ski Way", "58f48377-1fa6-4356-b5af-38491a852239", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Tornado
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1710.0f,	783.0f) , new ClVector3d(40.456623,	-106.758119,	7000.0) ) );
        // Tornado steps latitude by -0.000029 and then -0.000028, and longitude by -0.001363 and
        // then -0.001362. The Tornado Lane crosscut is registered separately.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1628.0f,	861.0f) , new ClVector3d(40.458068,	-106.761402,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1582.0f,	891.0f) , new ClVector3d(40.458039,	-106.762765,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1567.0f,	961.0f) , new ClVector3d(40.458011,	-106.764127,	7000.0) ) );
        addRun("Tornado", "eac9b740-90d2-4f07-bf8f-2fdc0e540e5d", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Meadow Lane
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1668.0f,	715.0f) , new ClVector3d(40.456166,	-106.756638,	7000.0) ) );
        // Meadow Lane has three points, whose map x falls 1668, 1581, 1394.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1581.0f,	696.0f) , new ClVector3d(40.457317,	-106.755662,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1394.0f,	732.0f) , new ClVector3d(40.458696,	-106.755329,	7000.0) ) );
        addRun("Meadow Lane", "662d8db6-f62e-46dd-b768-5a52f82b76cf", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Calf Roper
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1652.0f,	595.0f) , new ClVector3d(40.455578,	-106.752282,	7000.0) ) );
        // Calf Roper has three points, registered with 2, 0 and size() 3.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1657.0f,	661.0f) , new ClVector3d(40.455970,	-106.754696,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1700.0f,	698.0f) , new ClVector3d(40.455643,	-106.756252,	7000.0) ) );
        addRun("Calf Roper", "54ea81d2-2e19-48ee-9a2d-7a499388325a", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Blizzard
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1751.0f,	1101.0f) , new ClVector3d(40.454447,	-106.770290,	7000.0) ) );
        // Blizzard has two points, registered with 2, 0 and size() 2.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1622.0f,	1141.0f) , new ClVector3d(40.455215,	-106.770751,	7000.0) ) );
        addRun("Blizzard", "cf30c74e-d302-4fdb-8953-5f108cf0792c", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Last Chance
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(946.0f,	625.0f) , new ClVector3d(40.465533,	-106.748972,	7000.0) ) );
        // Last Chance has seven points. Map x falls to 871 and then rises to 1108.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(907.0f,	633.0f) , new ClVector3d(40.466088,	-106.749304,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(881.0f,	646.0f) , new ClVector3d(40.466007,	-106.750222,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(871.0f,	668.0f) , new ClVector3d(40.466929,	-106.750680,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(885.0f,	692.0f) , new ClVector3d(40.467406,	-106.751639,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(990.0f,	709.0f) , new ClVector3d(40.466535,	-106.753149,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1108.0f,	758.0f) , new ClVector3d(40.465762,	-106.753864,	7000.0) ) );
        addRun("Last Chance", "b181a0e6-66cb-4208-8e4e-02b4123611e5", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Morningside Liftline
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(883.0f,	86.0f) , new ClVector3d(40.454435,	-106.743950,	7000.0) ) );
        // Morningside Liftline uses area "Morningside Park", like the first eleven runs of
        // loadRuns.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(708.0f,	232.0f) , new ClVector3d(40.451726,	-106.742362,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(450.0f,	447.0f) , new ClVector3d(40.449268,	-106.741048,	7000.0) ) );
        addRun("Morningside Liftline", "0861b707-212d-40dd-8832-d1b3fb5f3f04", "Morningside Park", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Bashor
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2222.0f,	1838.0f) , new ClVector3d(40.458234,	-106.789248,	7000.0) ) );
        // Bashor's last three points step latitude by +0.000206 twice, and longitude by +0.000285
        // and then +0.000284. A lift also named Bashor is registered in bootstrapLifts.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1992.0f,	1954.0f) , new ClVector3d(40.459242,	-106.789098,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1906.0f,	1946.0f) , new ClVector3d(40.459448,	-106.788813,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1819.0f,	1967.0f) , new ClVector3d(40.459654,	-106.788529,	7000.0) ) );
        addRun("Bashor", "638d767c-f8b0-4dc3-85ea-277711bc2c77", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Right-O-Way
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(902.0f,	1907.0f) , new ClVector3d(40.464412,	-106.786992,	7000.0) ) );
        // Right-O-Way has twelve points. The first three step latitude by -0.000049 twice and
        // longitude by -0.000573 and then -0.000572.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(970.0f,	1972.0f) , new ClVector3d(40.464363,	-106.787565,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1174.0f,	2003.0f) , new ClVector3d(40.464314,	-106.788137,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1276.0f,	2101.0f) , new ClVector3d(40.463906,	-106.788917,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1360.0f,	2207.0f) , new ClVector3d(40.463497,	-106.789696,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1534.0f,	2264.0f) , new ClVector3d(40.463530,	-106.791039,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1808.0f,	2299.0f) , new ClVector3d(40.462975,	-106.792654,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1890.0f,	2306.0f) , new ClVector3d(40.462244,	-106.794330,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2007.0f,	2344.0f) , new ClVector3d(40.460687,	-106.796177,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2209.0f,	2358.0f) , new ClVector3d(40.460211,	-106.797294,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2386.0f,	2349.0f) , new ClVector3d(40.460058,	-106.797916,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2492.0f,	2378.0f) , new ClVector3d(40.459848,	-106.798496,	7000.0) ) );
        // Right-O-Way is registered with 1, 0 and size() 12.
        addRun("Right-O-Way", "c01e3507-759b-464d-9059-7aeb356dda6e", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Ego
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1642.0f,	1102.0f) , new ClVector3d(40.458358,	-106.769049,	7000.0) ) );
        // Ego has two points, (1642, 1102) and (1299, 1214), registered with 2, 0 and size() 2.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1299.0f,	1214.0f) , new ClVector3d(40.459745,	-106.769424,	7000.0) ) );
        addRun("Ego", "9cad297c-549c-4395-ba38-54ed6d2824af", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //First Chance South
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1157.0f,	657.0f) , new ClVector3d(40.462416,	-106.751396,	7000.0) ) );
        // First Chance South's last three points step latitude by -0.000151 twice and longitude by
        // -0.000257 twice.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1237.0f,	667.0f) , new ClVector3d(40.461738,	-106.752126,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1286.0f,	655.0f) , new ClVector3d(40.461587,	-106.752383,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1354.0f,	650.0f) , new ClVector3d(40.461436,	-106.752640,	7000.0) ) );
        addRun("First Chance South", "e7cec635-98b0-42be-80e3-5aa4fdacbbaf", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Skeeter's Run
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1428.0f,	632.0f) , new ClVector3d(40.457910,	-106.750709,	7000.0) ) );
        // Skeeter's Run steps latitude by +0.000898 twice, and longitude by -0.001685 and then
        // -0.001684.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1410.0f,	657.0f) , new ClVector3d(40.458808,	-106.752394,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1413.0f,	682.0f) , new ClVector3d(40.459706,	-106.754078,	7000.0) ) );
        addRun("Skeeter's Run", "85f4530d-e51a-4903-bea1-ad8aa14fd6b3", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Bugs' Run
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1246.0f,	737.0f) , new ClVector3d(40.459967,	-106.755494,	7000.0) ) );
        // Bugs' Run has two points, registered with 3, 0 and size() 2.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1270.0f,	814.0f) , new ClVector3d(40.460686,	-106.758155,	7000.0) ) );
        addRun("Bugs' Run", "03b44451-e7c5-4d52-934c-bb54b0d0450d", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Sideburn
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2140.0f,	543.0f) , new ClVector3d(40.450497,	-106.751707,	7000.0) ) );
        // Sideburn's last three points step latitude by +0.000486 twice and longitude by -0.000853
        // twice.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2123.0f,	574.0f) , new ClVector3d(40.451469,	-106.753413,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2056.0f,	620.0f) , new ClVector3d(40.451955,	-106.754266,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2026.0f,	686.0f) , new ClVector3d(40.452441,	-106.755119,	7000.0) ) );
        addRun("Sideburn", "e56d20e0-7c78-40a0-bfda-312bf2ab7830", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Traverse North
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2362.0f,	468.0f) , new ClVector3d(40.449158,	-106.749089,	7000.0) ) );
        // Traverse North has two points, registered with 2, 0 and size() 2.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2158.0f,	524.0f) , new ClVector3d(40.450285,	-106.750184,	7000.0) ) );
        addRun("Traverse North", "5b1a5991-7109-4abc-a83c-19223d3e3b4d", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Kuus' Cruise
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2475.0f,	596.0f) , new ClVector3d(40.447811,	-106.751686,	7000.0) ) );
        // Kuus' Cruise steps latitude by -0.001249 twice, and longitude by -0.006615 and then
        // -0.006614.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2511.0f,	780.0f) , new ClVector3d(40.446562,	-106.758301,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2560.0f,	967.0f) , new ClVector3d(40.445313,	-106.764915,	7000.0) ) );
        addRun("Kuus' Cruise", "df04b5d0-b8c9-4bc0-a3b4-fb867b8755a5", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Cheesy Grits
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(349.0f,	111.0f) , new ClVector3d(40.451445,	-106.749348,	7000.0) ) );
        // Cheesy Grits is the second run in this method with area "Morningside Park".
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(412.0f,	198.0f) , new ClVector3d(40.451298,	-106.748297,	7000.0) ) );
        addRun("Cheesy Grits", "29522d94-056a-47c6-9e17-948107070c2e", "Morningside Park", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Rabbit Ears Terrain Park
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1961.0f,	1816.0f) , new ClVector3d(40.457922,	-106.785594,	7000.0) ) );
        // Rabbit Ears Terrain Park has two points, registered with fourth argument 5, fifth
        // argument 0 and size() 2.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1769.0f,	1915.0f) , new ClVector3d(40.459808,	-106.786377,	7000.0) ) );
        addRun("Rabbit Ears Terrain Park", "4a19177b-f6d5-4df6-bbcf-25f0c207b3b4", "Frontside", 5, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Distraction
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1653.0f,	1292.0f) , new ClVector3d(40.457537,	-106.774662,	7000.0) ) );
        // Distraction has two points, registered with 3, 0 and size() 2.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1500.0f,	1413.0f) , new ClVector3d(40.458664,	-106.777055,	7000.0) ) );
        addRun("Distraction", "f1c2a57b-8a36-4f1a-b9b3-43dfc3cbcb29", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Pressure Drop
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1868.0f,	873.0f) , new ClVector3d(40.453564,	-106.763764,	7000.0) ) );
        // Pressure Drop has two points, registered with 3, 0 and size() 2.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1823.0f,	982.0f) , new ClVector3d(40.454756,	-106.765545,	7000.0) ) );
        addRun("Pressure Drop", "f2205481-a0f1-4edc-a4bd-0f56cfccc469", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        // The final clear() leaves dataBuffer empty, and nothing reads it afterwards.
        dataBuffer.clear();
    }


    // Adds runs with their map and GPS boundary points; one list is reused and cleared after each run.
    private void loadRunData()
    {
        // bootstrapRuns calls this method last. Each run below sits in a bare { } block that
        // declares no variables. The braces only group the lines, and boundaryPoints, declared
        // outside them, carries across every block. Counts here are literals again.
        ArrayList<SLDataPointEntry> boundaryPoints = new ArrayList<SLDataPointEntry>();

        {
            // Biscuits
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(198.0f, 127.0f), new ClVector3d(40.450353, -106.749272, 7000)));
            // Biscuits has two points. It is one of two runs in this method with area "Morningside
            // Park".
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(296.0f, 190.0f), new ClVector3d(40.450615, -106.747609, 7000)));

            addRun("Biscuits", "cd6a5387-5f35-46f7-9017-3fd4cfeb40b9", "Morningside Park", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Gravy
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(182.0f, 156.0f), new ClVector3d(40.449602, -106.748574, 7000)));
            // Gravy has two points, registered with "Morningside Park", 3, 0 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(310.0f, 243.0f), new ClVector3d(40.450068, -106.746997, 7000)));

            addRun("Gravy", "4cb27667-dbc6-4e0a-b5d3-a417491e6f2d", "Morningside Park", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }


        {
            // Sunshine Lift Line
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2536.0f, 484.0f), new ClVector3d(40.4461, -106.749701, 7000)));
            // Sunshine Lift Line's first latitude, 40.4461, is written with fewer digits than the
            // rest. Its first step, -0.004433 in latitude, is twice each later step of -0.002217,
            // and map y steps 226, 134, 134.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2984.0f, 710.0f), new ClVector3d(40.441667, -106.752281, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(3243.0f, 844.0f), new ClVector3d(40.43945, -106.753571, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(3512.0f, 978.0f), new ClVector3d(40.437233, -106.754862, 7000)));

            // Sunshine Lift Line is registered with 2, 0 and count 4. The lift Sunshine Express is
            // a separate call.
            addRun("Sunshine Lift Line", "c93e438b-d7b6-4a40-92c8-8a04cdcd7409", "Frontside", 2, 0, boundaryPoints, 4);
            boundaryPoints.clear();
        }

        {
            // Sundown Liftline
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2389.0f, 586.0f), new ClVector3d(40.4484, -106.751518, 7000)));
            // Sundown Liftline has three points, whose map y rises 586, 1005, 1178.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2470.0f, 1005.0f), new ClVector3d(40.446918, -106.759168, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2478.0f, 1178.0f), new ClVector3d(40.445894, -106.764929, 7000)));

            addRun("Sundown Liftline", "fd84716f-db4f-432a-b22a-e2b086dbfb6b", "Frontside", 3, 0, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Tomahawk Face
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2550.0f, 475.0f), new ClVector3d(40.448011, -106.746951, 7000)));
            // Tomahawk Face steps latitude by -0.001061 twice and longitude by +0.000456 twice.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2710.0f, 515.0f), new ClVector3d(40.44695, -106.746495, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2940.0f, 528.0f), new ClVector3d(40.445889, -106.746039, 7000)));

            addRun("Tomahawk Face", "13d1bc73-892d-423a-bb66-5629ed7121de", "Frontside", 2, 0, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Perry Park
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1074.0f, 834.0f), new ClVector3d(40.464489, -106.755382, 7000)));
            // Perry Park has two points, registered with 3, 0 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1081.0f, 899.0f), new ClVector3d(40.46426, -106.756364, 7000)));

            addRun("Perry Park", "a26aeb1d-56aa-4640-b53c-3d74e051b83e", "Frontside", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Surprise
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1503.0f, 1288.0f), new ClVector3d(40.459429, -106.773252, 7000)));
            // Surprise has five points, whose map x falls at every step from 1503 to 1322.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1476.0f, 1269.0f), new ClVector3d(40.460062, -106.772257, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1462.0f, 1259.0f), new ClVector3d(40.460231, -106.772035, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1449.0f, 1249.0f), new ClVector3d(40.460421, -106.771777, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1322.0f, 1254.0f), new ClVector3d(40.460906, -106.771364, 7000)));

            // Surprise is registered with 3, 0 and count 5.
            addRun("Surprise", "682fbe40-f422-47a0-b563-7a36c07359da", "Frontside", 3, 0, boundaryPoints, 5);
            boundaryPoints.clear();
        }

        {
            // Fetcher Glade
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(838.0f, 929.0f), new ClVector3d(40.466796, -106.756557, 7000)));
            // Fetcher Glade has two points, registered with 3, 0 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(848.0f, 1071.0f), new ClVector3d(40.4668, -106.758231, 7000)));

            addRun("Fetcher Glade", "b7abc088-5ffb-4980-8914-4f36212519fb", "Frontside", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Sitzback
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2347.0f, 1725.0f), new ClVector3d(40.455207, -106.787275, 7000)));
            // Sitzback has two points, registered with 1, 0 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2426.0f, 1755.0f), new ClVector3d(40.455542, -106.787994, 7000)));

            addRun("Sitzback", "f2981cdb-67b7-4b19-a10b-e885caf4e6a3", "Frontside", 1, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // The Gully
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1415.0f, 469.0f), new ClVector3d(40.456961, -106.742314, 7000)));
            // The Gully has two points, registered with 4, 0 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1417.0f, 529.0f), new ClVector3d(40.457671, -106.743441, 7000)));

            addRun("The Gully", "987f317a-097d-43a2-883d-4c95572ad20c", "Frontside", 4, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Trick Roper
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2208.0f, 1703.0f), new ClVector3d(40.455475, -106.786088, 7000)));
            // Trick Roper's map x falls 2208, 1841, 1536.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1841.0f, 1750.0f), new ClVector3d(40.45601, -106.785107, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1536.0f, 1831.0f), new ClVector3d(40.45692, -106.783889, 7000)));

            addRun("Trick Roper", "0efaeb59-92b6-4d86-9539-05db2aae226d", "Frontside", 2, 0, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Lil' Rodeo Park
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2550.0f, 2251.0f), new ClVector3d(40.458318, -106.800378, 7000)));
            // This first Lil' Rodeo Park passes 5 and 0. A second call with the same name, a
            // different UUID string, 5 and 1, and points near (2698, 1444) comes later. The name
            // alone does not tell the two apart.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2605.0f, 2323.0f), new ClVector3d(40.458008, -106.801473, 7000)));

            addRun("Lil' Rodeo Park", "e424b23a-a694-4c35-a09b-a11b405f7795", "Frontside", 5, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Rough Rider
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1376.0f, 1682.0f), new ClVector3d(40.461115, -106.783696, 7000)));
            // Rough Rider has five points. A lift also named Rough Rider is registered in
            // bootstrapLifts.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1217.0f, 1674.0f), new ClVector3d(40.462009, -106.784576, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1167.0f, 1750.0f), new ClVector3d(40.462211, -106.785032, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1009.0f, 1897.0f), new ClVector3d(40.462475, -106.785769, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(941.0f, 1906.0f), new ClVector3d(40.463066, -106.786411, 7000)));

            addRun("Rough Rider", "29b72e8a-700d-47fd-8270-eb63e8ab0906", "Frontside", 1, 0, boundaryPoints, 5);
            boundaryPoints.clear();
        }

        {
            // Skidaddle
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1182.0f, 1692.0f), new ClVector3d(40.460697, -106.782623, 7000)));
            // Skidaddle has four points, whose map x falls 1182, 1120, 1068, 1007.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1120.0f, 1725.0f), new ClVector3d(40.461252, -106.782736, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1068.0f, 1758.0f), new ClVector3d(40.462803, -106.784551, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1007.0f, 1807.0f), new ClVector3d(40.46335, -106.785123, 7000)));

            addRun("Skidaddle", "a051a62c-fca7-4b7e-a404-932ad78a4034", "Frontside", 2, 0, boundaryPoints, 4);
            boundaryPoints.clear();
        }

        {
            // Eclipse
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1957.0f, 817.0f), new ClVector3d(40.452433, -106.761081, 7000)));
            // Eclipse steps latitude by +0.000213 and then +0.000214, and longitude by -0.000361
            // twice.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1928.0f, 814.0f), new ClVector3d(40.452646, -106.761442, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1904.0f, 819.0f), new ClVector3d(40.45286, -106.761803, 7000)));

            addRun("Eclipse", "3f2746dc-fb46-4873-ac49-e2e02d9b5369", "Frontside", 2, 0, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Boulder Field
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(164.0f, 1281.0f), new ClVector3d(40.474056, -106.753954, 7000)));
            // Boulder Field has two points, registered with 4, 0 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(162.0f, 1330.0f), new ClVector3d(40.474332, -106.755092, 7000)));

            addRun("Boulder Field", "fb6cde5c-2de4-407e-803a-0c8269132902", "Frontside", 4, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Key Hole
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(256.0f, 1237.0f), new ClVector3d(40.472791, -106.75301, 7000)));
            // Key Hole has two points, registered with 4, 0 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(190.0f, 1257.0f), new ClVector3d(40.473655, -106.75374, 7000)));

            addRun("Key Hole", "1705d0c8-f333-4318-98a5-159a0c5c799d", "Frontside", 4, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Ultimate Glades
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(355.0f, 1117.0f), new ClVector3d(40.470049, -106.752109, 7000)));
            // Ultimate Glades has two points, registered with 4, 0 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(294.0f, 1212.0f), new ClVector3d(40.471713, -106.752967, 7000)));

            addRun("Ultimate Glades", "c7894e37-ca75-45a2-b4b2-66e94edb3289", "Frontside", 4, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Endless Gully
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(563.0f, 846.0f), new ClVector3d(40.469445, -106.750607, 7000)));
            // Endless Gully has three points, registered with 4, 0 and count 3.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(418.0f, 972.0f), new ClVector3d(40.470938, -106.750414, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(302.0f, 1053.0f), new ClVector3d(40.471974, -106.749105, 7000)));

            addRun("Endless Gully", "7b9a6de5-1ef2-4989-bfe9-14893f6be848", "Frontside", 4, 0, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Edge of the World
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(653.0f, 762.0f), new ClVector3d(40.469363, -106.75183, 7000)));
            // Edge of the World has eight points. Map y rises at every step from 762 to 1506.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(510.0f, 942.0f), new ClVector3d(40.470591, -106.755575, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(463.0f, 1015.0f), new ClVector3d(40.472587, -106.757989, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(429.0f, 1126.0f), new ClVector3d(40.473931, -106.761239, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(353.0f, 1283.0f), new ClVector3d(40.474606, -106.767129, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(315.0f, 1398.0f), new ClVector3d(40.473535, -106.770091, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(355.0f, 1488.0f), new ClVector3d(40.473065, -106.771807, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(551.0f, 1506.0f), new ClVector3d(40.472203, -106.773223, 7000)));

            // Edge of the World is registered with 3, 0 and count 8.
            addRun("Edge of the World", "49c0fb35-2fe0-4ba7-a20b-20e05e12423f", "Frontside", 3, 0, boundaryPoints, 8);
            boundaryPoints.clear();
        }

        {
            // Thick of It
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(535.0f, 1050.0f), new ClVector3d(40.471706, -106.760156, 7000)));
            // Thick of It has two points, registered with 3, 0 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(478.0f, 1366.0f), new ClVector3d(40.472798, -106.767237, 7000)));

            addRun("Thick of It", "cf3d4324-158f-45f2-80f7-c6a56bb0b49b", "Frontside", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Legends Trees
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(718.0f, 1109.0f), new ClVector3d(40.468066, -106.766528, 7000)));
            // Legends Trees has two points, registered with 3, 0 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(779.0f, 1228.0f), new ClVector3d(40.467019, -106.768803, 7000)));

            addRun("Legends Trees", "75ac7592-6998-44ed-9965-6307c64819f3", "Frontside", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Milk Run
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(263.0f, 1340.0f), new ClVector3d(40.473991, -106.759533, 7000)));
            // Milk Run has two points, registered with 4, 0 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(168.0f, 1383.0f), new ClVector3d(40.476177, -106.759576, 7000)));

            addRun("Milk Run", "c8e17186-8596-4eec-9cb9-5500b4b0d59e", "Frontside", 4, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Two Step
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(268.0f, 1403.0f), new ClVector3d(40.474676, -106.761636, 7000)));
            // Both Two Step points share longitude -106.761636, while map x changes from 268 to
            // 153.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(153.0f, 1468.0f), new ClVector3d(40.476422, -106.761636, 7000)));

            addRun("Two Step", "a9250482-76b2-4d45-8fad-e2fbd44e31ad", "Frontside", 4, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Fairway
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(695.0f, 723.0f), new ClVector3d(40.46855, -106.751352, 7000)));
            // This Fairway has two points and UUID string 7ad8c28c-…. A second Fairway with four
            // points and a different string follows a few blocks below.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(854.0f, 735.0f), new ClVector3d(40.467749, -106.751523, 7000)));

            addRun("Fairway", "7ad8c28c-ce80-485a-8a06-7a0cf04e37a5", "Frontside", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Mahogany Ridge Lift Line
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(670.0f, 786.0f), new ClVector3d(40.469105, -106.752918, 7000)));
            // Mahogany Ridge Lift Line has two points. The lift Mahogany Ridge Express is a
            // separate call.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(596.0f, 1439.0f), new ClVector3d(40.471602, -106.772015, 7000)));

            addRun("Mahogany Ridge Lift Line", "2cc900c1-8aff-47bd-8746-67126cbb2171", "Frontside", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Fairway
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(841.0f, 760.0f), new ClVector3d(40.467948, -106.75567, 7000)));
            // The second Fairway's last three points step latitude by +0.000273 twice, and
            // longitude by -0.000451 and then -0.000450.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(789.0f, 805.0f), new ClVector3d(40.468495, -106.756571, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(723.0f, 892.0f), new ClVector3d(40.468768, -106.757022, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(670.0f, 917.0f), new ClVector3d(40.469041, -106.757472, 7000)));

            addRun("Fairway", "6272e513-efb6-41f0-b4b7-86e55dcf5a69", "Frontside", 3, 0, boundaryPoints, 4);
            boundaryPoints.clear();
        }

        {
            // Rough Rider Basin
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1597.0f, 1110.0f), new ClVector3d(40.460804, -106.782623, 7000)));
            // Rough Rider Basin is the first call in this file with 1 as the fifth argument. Every
            // run block after it here also passes 1.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1582.0f, 1134.0f), new ClVector3d(40.461449, -106.782944, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1573.0f, 1155.0f), new ClVector3d(40.461971, -106.7848, 7000)));

            addRun("Rough Rider Basin", "ea6a7440-8d25-4773-a289-a2d69aa04282", "Frontside", 1, 1, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Main Drag
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2016.0f, 987.0f), new ClVector3d(40.455463, -106.786045, 7000)));
            // Main Drag has ten points, the most in this method. Map x falls at every step from
            // 2016 to 1470.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1932.0f, 990.0f), new ClVector3d(40.456157, -106.784876, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1890.0f, 1009.0f), new ClVector3d(40.456716, -106.784345, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1847.0f, 1012.0f), new ClVector3d(40.457178, -106.783535, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1759.0f, 1029.0f), new ClVector3d(40.458688, -106.783717, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1684.0f, 1065.0f), new ClVector3d(40.460329, -106.784135, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1646.0f, 1094.0f), new ClVector3d(40.461072, -106.784929, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1606.0f, 1128.0f), new ClVector3d(40.461737, -106.785305, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1558.0f, 1152.0f), new ClVector3d(40.462021, -106.785443, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1470.0f, 1236.0f), new ClVector3d(40.462942, -106.786118, 7000)));

            // Main Drag is registered with 2, 1 and count 10.
            addRun("Main Drag", "b470f9fa-90a2-4c4f-8229-e47568f6804a", "Frontside", 2, 1, boundaryPoints, 10);
            boundaryPoints.clear();
        }

        {
            // All Out
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2140.0f, 1047.0f), new ClVector3d(40.457449, -106.79009, 7000)));
            // All Out has four points, whose map x rises 2140, 2174, 2240, 2318.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2174.0f, 1126.0f), new ClVector3d(40.457726, -106.792258, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2240.0f, 1224.0f), new ClVector3d(40.45813, -106.793941, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2318.0f, 1312.0f), new ClVector3d(40.458698, -106.79554, 7000)));

            addRun("All Out", "c46a5cfd-6faa-4b81-a7f8-dc25ed70ed05", "Frontside", 3, 1, boundaryPoints, 4);
            boundaryPoints.clear();
        }

        {
            // Canter
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(458.0f, 960.0f), new ClVector3d(40.466517, -106.770955, 7000)));
            // Canter has four points, registered with 2, 1 and count 4.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(562.0f, 950.0f), new ClVector3d(40.46575, -106.770333, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(666.0f, 884.0f), new ClVector3d(40.465399, -106.768734, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(676.0f, 830.0f), new ClVector3d(40.46508, -106.76808, 7000)));

            addRun("Canter", "06f44fb3-97e7-4488-94ac-d56565fdaf3d", "Frontside", 2, 1, boundaryPoints, 4);
            boundaryPoints.clear();
        }

        {
            // Rough Rider Fun Zone
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1604.0f, 1071.0f), new ClVector3d(40.461441, -106.783888, 7000)));
            // Rough Rider Fun Zone has two points, registered with 5, 1 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1575.0f, 1121.0f), new ClVector3d(40.46171, -106.784704, 7000)));

            addRun("Rough Rider Fun Zone", "5326b997-45fc-449c-af4a-2f8bcd12c45c", "Frontside", 5, 1, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Beeline
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1597.0f, 1164.0f), new ClVector3d(40.46178, -106.785681, 7000)));
            // Beeline has three points, registered with 1, 1 and count 3.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1641.0f, 1184.0f), new ClVector3d(40.461565, -106.786174, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1694.0f, 1186.0f), new ClVector3d(40.461335, -106.786635, 7000)));

            addRun("Beeline", "80014c59-6f3e-4fe6-a123-f99c5b70890c", "Frontside", 1, 1, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Lil' Rodeo Park
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2698.0f, 1444.0f), new ClVector3d(40.45825, -106.800153, 7000)));
            // The second Lil' Rodeo Park has three points and a different UUID string. Its area
            // and name match the first one's.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2791.0f, 1480.0f), new ClVector3d(40.458065, -106.800754, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2871.0f, 1506.0f), new ClVector3d(40.457837, -106.801516, 7000)));

            addRun("Lil' Rodeo Park", "5ce7f39a-cac0-4ee2-9eda-da05cb85d308", "Frontside", 5, 1, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Nastar Race Area
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2018.0f, 1056.0f), new ClVector3d(40.458124, -106.787151, 7000)));
            // Nastar Race Area has two points. bootstrapSkiAreas registers another entry of the
            // same name with a different UUID string and four points.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1856.0f, 1136.0f), new ClVector3d(40.459668, -106.787161, 7000)));

            addRun("Nastar Race Area", "6b225224-ca88-4342-b15b-38ec889bbc6c", "Frontside", 5, 1, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Feather
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1666.0f, 726.0f), new ClVector3d(40.454786, -106.772291, 7000)));
            // Feather has two points, registered with 1, 1 and count 2.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1602.0f, 732.0f), new ClVector3d(40.455178, -106.772763, 7000)));

            addRun("Feather", "bed993a9-3423-4df8-adb9-f30e9e29ac30", "Frontside", 1, 1, boundaryPoints, 2);
            boundaryPoints.clear();
        }


        {
            // Deso's Descent
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1070.0f, 226.0f), new ClVector3d(40.457681, -106.749487, 7000)));
            // Deso's Descent has two points and is the last run registered by bootstrapRuns.
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1004.0f, 292.0f), new ClVector3d(40.459738, -106.75248, 7000)));

            addRun("Deso's Descent", "ed5eaff4-bd12-4ee5-afcb-598ad16d4164", "Frontside", 4, 1, boundaryPoints, 2);
            boundaryPoints.clear();
        }

    }

    // Steamboat outlines: each entry pairs a map pixel position with a GPS position.
    @Override
    protected void bootstrapBuildings()
    {
        // addBuilding takes a single integer, 0 for all four buildings, and no fifth one. None of
        // the four point lists repeats its first point at the end.
        ArrayList<SLDataPointEntry> builds = new ArrayList<SLDataPointEntry>();

        // Steamboat Square (Frontside)
        builds.add(new SLDataPointEntry(new ClVector2d(2698.0f, 2408.0f), new ClVector3d(40.458892, -106.806255, 7000.0)));
        // Steamboat Square has seven points, with map x between 2532 and 2752 and y between 2314
        // and 2438.
        builds.add(new SLDataPointEntry(new ClVector2d(2634.0f, 2438.0f), new ClVector3d(40.460301, -106.803780, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2532.0f, 2386.0f), new ClVector3d(40.460468, -106.798955, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2600.0f, 2360.0f), new ClVector3d(40.458562, -106.804019, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2651.0f, 2344.0f), new ClVector3d(40.457211, -106.804888, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2731.0f, 2314.0f), new ClVector3d(40.456378, -106.802852, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2752.0f, 2386.0f), new ClVector3d(40.455088, -106.807017, 7000.0)));
        // Steamboat Square is registered with "Frontside", 0 and count 7, matching the seven add
        // calls.
        addBuilding("Steamboat Square", "90e9eaf0-34a5-495f-8f3b-75e0d7c68471", "Frontside", 0, builds, 7);
        // The clear() leaves Thunderhead Lodge with only its own four entries.
        builds.clear();
        
        // Thunderhead Lodge (Frontside)
        builds.add(new SLDataPointEntry(new ClVector2d(1978.0f, 1154.0f), new ClVector3d(40.453784, -106.773966, 7000.0)));
        // Thunderhead Lodge's four points lie within map x 1959 to 2018 and y 1115 to 1154.
        builds.add(new SLDataPointEntry(new ClVector2d(1959.0f, 1128.0f), new ClVector3d(40.453682, -106.773179, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(1996.0f, 1115.0f), new ClVector3d(40.453066, -106.773232, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2018.0f, 1134.0f), new ClVector3d(40.453221, -106.774127, 7000.0)));
        // Thunderhead Lodge is registered with 0 and count 4.
        addBuilding("Thunderhead Lodge", "f177988e-87c4-4b22-866d-1fa3e79a40b6", "Frontside", 0, builds, 4);
        builds.clear();

        // Four Pts Lodge (Frontside)
        builds.add(new SLDataPointEntry(new ClVector2d(1732.0f, 755.0f), new ClVector3d(40.455872, -106.757467, 7000.0)));
        // Four Pts Lodge's four points lie within map x 1732 to 1796 and y 723 to 771.
        builds.add(new SLDataPointEntry(new ClVector2d(1752.0f, 723.0f), new ClVector3d(40.455684, -106.756904, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(1796.0f, 735.0f), new ClVector3d(40.455317, -106.756969, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(1772.0f, 771.0f), new ClVector3d(40.455476, -106.757627, 7000.0)));
        // Four Pts Lodge is registered with 0 and count 4.
        addBuilding("Four Pts Lodge", "8967f29b-84d1-4c8a-84c6-7a8db9eacbfa", "Frontside", 0, builds, 4);
        builds.clear();
        
        // Rendezvous Lodge (Frontside)
        builds.add(new SLDataPointEntry(new ClVector2d(2924.0f, 1042.0f), new ClVector3d(40.438355, -106.760148, 7000.0)));
        // Rendezvous Lodge's four points lie within map x 2924 to 2991 and y 1018 to 1060.
        builds.add(new SLDataPointEntry(new ClVector2d(2959.0f, 1018.0f), new ClVector3d(40.438477, -106.759167, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2991.0f, 1043.0f), new ClVector3d(40.437890, -106.759023, 7000.0)));
        builds.add(new SLDataPointEntry(new ClVector2d(2955.0f, 1060.0f), new ClVector3d(40.437723, -106.759998, 7000.0)));
        // Rendezvous Lodge is registered with 0 and count 4.
        addBuilding("Rendezvous Lodge", "8bea4f6c-19e7-4197-885d-83988bc711ae", "Frontside", 0, builds, 4);
        builds.clear();
    }

    @Override
    protected void bootstrapBowlAreas()
    {
        // pnts holds the bowl's points and is cleared after the single call.
        ArrayList<SLDataPointEntry> pnts = new ArrayList<SLDataPointEntry>();

        // Christmas Tree Bowl (Frontside)
        pnts.add(new SLDataPointEntry(new ClVector2d(1500.0f, 501.0f), new ClVector3d(40.458561, -106.746241, 7000.0)));
        // Christmas Tree Bowl's map x goes 1500, 1454, 1458, 1535, within y 434 to 501.
        pnts.add(new SLDataPointEntry(new ClVector2d(1454.0f, 471.0f), new ClVector3d(40.458235, -106.740937, 7000.0)));
        pnts.add(new SLDataPointEntry(new ClVector2d(1458.0f, 434.0f), new ClVector3d(40.456855, -106.740336, 7000.0)));
        pnts.add(new SLDataPointEntry(new ClVector2d(1535.0f, 464.0f), new ClVector3d(40.455843, -106.743838, 7000.0)));
        // Christmas Tree Bowl is registered with "Frontside", 4, 0 and count 4.
        addBowlArea("Christmas Tree Bowl", "bd56a75a-96d7-434b-827b-6f9e20ad7dc2", "Frontside", 4, 0, pnts, 4);
        pnts.clear();
    }

    /**
     * Registers six crosscuts. Some entries carry map position (-1, -1) together with real GPS
     * values, and those entries still count toward the count argument. Like the other bootstrap
     * methods, it is an override hook of the superclass.
     */
    @Override
    protected void bootstrapCrosscuts()
    {
        // crosscuts is reused for all six calls and cleared after each one.
        ArrayList<SLDataPointEntry> crosscuts = new ArrayList<SLDataPointEntry>();

        // Ambush Crosscut (Frontside)
        crosscuts.add(new SLDataPointEntry(new ClVector2d(987.0f, 1056.0f), new ClVector3d(40.464305, -106.761658, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(978.0f, 1083.0f), new ClVector3d(40.464583, -106.762267, 7000.0)));
        // This (-1, -1) entry's GPS point lies between its neighbours: latitude 40.464709 between
        // 40.464583 and 40.464901.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.464709, -106.762588, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(953.0f, 1121.0f), new ClVector3d(40.464901, -106.763005, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(957.0f, 1148.0f), new ClVector3d(40.465399, -106.764673, 7000.0)));
        // Ambush's count 5 includes the (-1, -1) entry.
        addCrosscut("Ambush", "ef396086-db53-44d4-bb1f-5dac98423aaa", "Frontside", 3, 0, crosscuts, 5);
        crosscuts.clear();

        // Rendezvous Way Crosscut (Frontside)
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2982.0f, 542.0f), new ClVector3d(40.445222, -106.746182, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2997.0f, 582.0f), new ClVector3d(40.444296, -106.747271, 7000.0)));
        // This is the first of three (-1, -1) entries in Rendezvous Way. Its latitude, 40.444030,
        // lies between its neighbours' 40.444296 and 40.443805.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.444030, -106.747706, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2999.0f, 595.0f), new ClVector3d(40.443805, -106.748066, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(3004.0f, 639.0f), new ClVector3d(40.443188, -106.749574, 7000.0)));
        // The second (-1, -1) entry, at latitude 40.442979, lies between 40.443188 and 40.442374.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.442979, -106.750138, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(3003.0f, 651.0f), new ClVector3d(40.442374, -106.750944, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(3021.0f, 726.0f), new ClVector3d(40.441092, -106.752125, 7000.0)));
        // The third (-1, -1) entry, at latitude 40.440592, lies between 40.441092 and 40.439994.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.440592, -106.752837, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(3022.0f, 739.0f), new ClVector3d(40.439994, -106.753526, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(3032.0f, 823.0f), new ClVector3d(40.439302, -106.755958, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(3013.0f, 915.0f), new ClVector3d(40.438956, -106.757175, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(2976.0f, 1003.0f), new ClVector3d(40.438610, -106.758391, 7000.0)));
        // Rendezvous Way is registered with count 13, covering ten map-positioned entries and
        // three (-1, -1) entries.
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
        // Spur Run is registered with 2, 0 and count 15.
        addCrosscut("Spur Run", "bcd739c6-9370-496f-88a9-2e840d298a88", "Frontside", 2, 0, crosscuts, 15);
        crosscuts.clear();

        // Why Not Crosscut (Frontside)
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1962.0f, 1102.0f), new ClVector3d(40.453215, -106.772221, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1956.0f, 1086.0f), new ClVector3d(40.453165, -106.771164, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1942.0f, 1076.0f), new ClVector3d(40.452896, -106.770754, 7000.0)));
        // The GPS values of this (-1, -1) entry are the exact midpoint of its neighbours.
        // (40.452896 + 40.452941) / 2 gives 40.452918, and the longitudes average to -106.770426.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.452918, -106.770426, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1919.0f, 1069.0f), new ClVector3d(40.452941, -106.770098, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1864.0f, 1009.0f), new ClVector3d(40.453247, -106.769463, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1848.0f, 1076.0f), new ClVector3d(40.453394, -106.769793, 7000.0)));
        // This (-1, -1) entry's latitude, 40.453614, lies between its neighbours' 40.453394 and
        // 40.453704.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.453614, -106.770058, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1842.0f, 1083.0f), new ClVector3d(40.453704, -106.770366, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1802.0f, 1129.0f), new ClVector3d(40.454529, -106.770577, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1728.0f, 1153.0f), new ClVector3d(40.455623, -106.771389, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1675.0f, 1189.0f), new ClVector3d(40.456885, -106.771659, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1605.0f, 1255.0f), new ClVector3d(40.457937, -106.773500, 7000.0)));
        // This (-1, -1) entry's latitude, 40.458736, lies between 40.457937 and 40.459299.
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
        // Map x jumps from 1236 to 863 here and then rises again to 1048, so consecutive points
        // can be far apart on the map.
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
        // Why Not's count 36 includes its three (-1, -1) entries.
        addCrosscut("Why Not", "6d5d1db6-4afb-47fc-a364-52ead014c93f", "Frontside", 1, 0, crosscuts, 36);
        crosscuts.clear();

        // Tornado Lane Crosscut (Frontside)
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1354.0f, 881.0f), new ClVector3d(40.460427, -106.762325, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1444.0f, 904.0f), new ClVector3d(40.459415, -106.762566, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1542.0f, 942.0f), new ClVector3d(40.458946, -106.763694, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1570.0f, 1003.0f), new ClVector3d(40.458476, -106.764822, 7000.0)));
        // This (-1, -1) entry's GPS point is the midpoint of its neighbours. (40.458476 +
        // 40.458086) / 2 = 40.458281, and the longitudes average to about -106.765257.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.458281, -106.765257, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1581.0f, 1026.0f), new ClVector3d(40.458086, -106.765691, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1600.0f, 1050.0f), new ClVector3d(40.457925, -106.766389, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1617.0f, 1078.0f), new ClVector3d(40.458190, -106.768558, 7000.0)));
        // Tornado Lane is registered with 2, 0 and count 8.
        addCrosscut("Tornado Lane", "98943cd0-bfef-41e4-b770-4af6df0ce90f", "Frontside", 2, 0, crosscuts, 8);
        crosscuts.clear();

        // Park Lane Crosscut (Frontside)
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1893.0f, 972.0f), new ClVector3d(40.452843, -106.765961, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1892.0f, 986.0f), new ClVector3d(40.453215, -106.766626, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1896.0f, 1000.0f), new ClVector3d(40.453505, -106.767329, 7000.0)));
        // This (-1, -1) entry's latitude, 40.453631, lies between 40.453505 and 40.453668, but not
        // at the midpoint.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.453631, -106.767893, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1905.0f, 1024.0f), new ClVector3d(40.453668, -106.768286, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1894.0f, 1046.0f), new ClVector3d(40.453586, -106.768797, 7000.0)));
        // This (-1, -1) entry is the midpoint of its neighbours: (40.453586 + 40.453509) / 2 ≈
        // 40.453548, and (-106.768797 + -106.769267) / 2 = -106.769032.
        crosscuts.add(new SLDataPointEntry(new ClVector2d(-1.0f, -1.0f), new ClVector3d(40.453548, -106.769032, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1906.0f, 1067.0f), new ClVector3d(40.453509, -106.769267, 7000.0)));
        crosscuts.add(new SLDataPointEntry(new ClVector2d(1965.0f, 1091.0f), new ClVector3d(40.453562, -106.769829, 7000.0)));
        // Park Lane is registered with 1, 0 and count 9, which includes its two (-1, -1) entries.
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


	/**
	 * Registers twenty-two lifts, each with four to six points. The fourth argument is 0
	 * throughout. The fifth is 0 except for the last four lifts, Rough Rider, Christie III, Priest
	 * Creek and Preview, which pass 1.
	 */
	@Override
	protected void bootstrapLifts()
	{
		// list is declared first and assigned on the next line. After that the same object is
		// reused and cleared after each lift.
		ArrayList<SLDataPointEntry> list;

		list = new ArrayList<>();
		// Lift coordinates use F and D suffixes. 7000D is the same number as the 7000 and 7000.0f
		// used elsewhere.
		list.add( new SLDataPointEntry( new ClVector2d( 423F, 451F ), new ClVector3d( 40.448483D, -106.740438D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 503F, 387F ), new ClVector3d( 40.448959D, -106.740701D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 585F, 318F ), new ClVector3d( 40.450903D, -106.741798D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 895F, 59F ), new ClVector3d( 40.455081D, -106.744143D, 7000D ) ) );
		// For the Morningside lift, map x rises 423, 503, 585, 895 while y falls to 59, and
		// latitude rises from 40.448483 to 40.455081. It is the only lift with area "Morningside
		// Park".
		addLift( "Morningside", "3fc4f2e5-1cd2-4538-b808-59dfd9600fd6", "Morningside Park", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1053F, 1292F ), new ClVector3d( 40.464594D, -106.771048D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1001F, 1000F ), new ClVector3d( 40.464612D, -106.770603D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 981F, 893F ), new ClVector3d( 40.46471D, -106.767366D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 955F, 745F ), new ClVector3d( 40.465115D, -106.754359D, 7000D ) ) );
		// Pony Express passes 4 points and count 4. The run Pony Express Liftline is a separate
		// call with other points.
		addLift( "Pony Express", "735e10c1-b02b-47f8-8d68-1c83893c05ce", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1301F, 866F ), new ClVector3d( 40.461102D, -106.761203D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1388F, 804F ), new ClVector3d( 40.460804D, -106.760838D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1437F, 771F ), new ClVector3d( 40.459169D, -106.758532D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1825F, 499F ), new ClVector3d( 40.45252D, -106.749136D, 7000D ) ) );
		// Bar-UE is passed as written, with four points.
		addLift( "Bar-UE", "96bee9ec-9cf4-4d31-8332-7a141516e2d9", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1258F, 1183F ), new ClVector3d( 40.462087D, -106.769815D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1783F, 659F ), new ClVector3d( 40.461453D, -106.76852D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1888F, 552F ), new ClVector3d( 40.459754D, -106.765022D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1941F, 501F ), new ClVector3d( 40.452351D, -106.749956D, 7000D ) ) );
		// Storm Peak Express runs from map (1258, 1183) to (1941, 501).
		addLift( "Storm Peak Express", "e6e68571-e2e4-4771-9767-a58ba6b3a626", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1502F, 1133F ), new ClVector3d( 40.459533D, -106.768424D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1519F, 1110F ), new ClVector3d( 40.4593D, -106.767805D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1582F, 1032F ), new ClVector3d( 40.457818D, -106.764016D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1835F, 714F ), new ClVector3d( 40.4548D, -106.756211D, 7000D ) ) );
		// Four Points ends at (1835, 714), latitude 40.4548.
		addLift( "Four Points", "ff81f341-2d2a-4f8c-ab1a-d66feec4b6b6", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1290F, 1234F ), new ClVector3d( 40.460985D, -106.769977D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1403F, 1197F ), new ClVector3d( 40.460339D, -106.769885D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1511F, 1160F ), new ClVector3d( 40.458494D, -106.769622D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1967F, 1007F ), new ClVector3d( 40.451825D, -106.76869D, 7000D ) ) );
		// Burgess Creek has four points, whose map x rises from 1290 to 1967.
		addLift( "Burgess Creek", "557ad209-1d1c-41db-92c1-b84d7111f325", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 807F, 1905F ), new ClVector3d( 40.464453D, -106.786193D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 854F, 1877F ), new ClVector3d( 40.463918D, -106.785515D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 992F, 1786F ), new ClVector3d( 40.461555D, -106.782671D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1952F, 1159F ), new ClVector3d( 40.4539D, -106.773418D, 7000D ) ) );
		// Thunderhead Express's last point, (1952, 1159), is 26 less in x and 5 more in y than
		// Thunderhead Lodge's first building point (1978, 1154).
		addLift( "Thunderhead Express", "fc7f8d55-17e5-46b0-9973-befc63a31bda", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2576F, 1385F ), new ClVector3d( 40.444831D, -106.767551D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2471F, 1318F ), new ClVector3d( 40.445397D, -106.76761D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2363F, 1246F ), new ClVector3d( 40.447819D, -106.767983D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1989F, 1003F ), new ClVector3d( 40.451142D, -106.768466D, 7000D ) ) );
		// Elkhead Express runs from (2576, 1385) to (1989, 1003).
		addLift( "Elkhead Express", "a5c1ebe1-78ea-4196-8b9f-cccef27e619e", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2575F, 1342F ), new ClVector3d( 40.445457D, -106.766906D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2495F, 978F ), new ClVector3d( 40.445709D, -106.765612D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2465F, 844F ), new ClVector3d( 40.446279D, -106.762592D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2383F, 477F ), new ClVector3d( 40.448773D, -106.749195D, 7000D ) ) );
		// Sundown Express has four points. Sundown Liftline is a separate run call.
		addLift( "Sundown Express", "871b4770-0632-4f23-971f-a462ad1f3550", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 3537F, 1011F ), new ClVector3d( 40.434926D, -106.755664D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 3231F, 855F ), new ClVector3d( 40.43574D, -106.755253D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 3107F, 792F ), new ClVector3d( 40.438537D, -106.753687D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2462F, 463F ), new ClVector3d( 40.448521D, -106.748301D, 7000D ) ) );
		// Sunshine Express spans latitude 40.434926 to 40.448521, and map x 3537 to 2462.
		addLift( "Sunshine Express", "1d194823-5bff-450f-b749-1a51003bbf3f", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 3579F, 1162F ), new ClVector3d( 40.433898D, -106.756697D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 3414F, 1127F ), new ClVector3d( 40.43436D, -106.757186D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 3322F, 1107F ), new ClVector3d( 40.435812D, -106.758702D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 3020F, 1040F ), new ClVector3d( 40.437315D, -106.760342D, 7000D ) ) );
		// South Peak has four points, starting at map x 3579.
		addLift( "South Peak", "ced486ca-f54e-4ffe-a57e-a1f3d43579d3", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2688F, 2312F ), new ClVector3d( 40.457067D, -106.803359D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2659F, 2241F ), new ClVector3d( 40.45694D, -106.802417D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2598F, 2090F ), new ClVector3d( 40.456648D, -106.800144D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2462F, 1750F ), new ClVector3d( 40.456229D, -106.796848D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2365F, 1698F ), new ClVector3d( 40.455253D, -106.789227D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2000F, 1141F ), new ClVector3d( 40.45332D, -106.774143D, 7000D ) ) );
		// Steamboat Gondola has six points, the most of any lift here. Its count argument is 6.
		addLift( "Steamboat Gondola", "631a9988-d692-44c8-a9cf-81365ea14041", "Frontside", 0, 0, list, 6 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1812F, 2028F ), new ClVector3d( 40.461682D, -106.788284D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1865F, 2007F ), new ClVector3d( 40.460745D, -106.788345D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1927F, 1979F ), new ClVector3d( 40.459255D, -106.788413D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2244F, 1848F ), new ClVector3d( 40.457854D, -106.788475D, 7000D ) ) );
		// This Bashor lift's map x rises from 1812 to 2244, while the Bashor run in loadRuns2
		// lists its points with x falling from 2222 to 1819.
		addLift( "Bashor", "2aa66c25-e43b-4fcd-a6eb-2da45e6a58f0", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2565F, 2357F ), new ClVector3d( 40.458009D, -106.80333D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2459F, 2213F ), new ClVector3d( 40.458217D, -106.802411D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2443F, 2121F ), new ClVector3d( 40.458481D, -106.801009D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2422F, 1951F ), new ClVector3d( 40.459106D, -106.797867D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2396F, 1769F ), new ClVector3d( 40.455443D, -106.788525D, 7000D ) ) );
		// Christie Peak Express has five points and count 5.
		addLift( "Christie Peak Express", "6fb9a9d8-2e97-4e27-8ce3-191eacd11bd8", "Frontside", 0, 0, list, 5 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2514F, 2351F ), new ClVector3d( 40.458262D, -106.803319D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1907F, 2110F ), new ClVector3d( 40.460377D, -106.794756D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1765F, 2056F ), new ClVector3d( 40.46149D, -106.79042D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1179F, 1824F ), new ClVector3d( 40.462382D, -106.787068D, 7000D ) ) );
		// The fifth Wild Blue Gondola point jumps back to map (2311, 460) after reaching x 1179.
		list.add( new SLDataPointEntry( new ClVector2d( 2311F, 460F ), new ClVector3d( 40.448863D, -106.748435D, 7000D ) ) );
		// Wild Blue Gondola is registered with count 5.
		addLift( "Wild Blue Gondola", "bfce8e59-a4fc-4f4f-9a1f-76b396803b21", "Frontside", 0, 0, list, 5 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 980F, 1890F ), new ClVector3d( 40.46356D, -106.786186D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1004F, 1869F ), new ClVector3d( 40.463314D, -106.785911D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1152F, 1730F ), new ClVector3d( 40.461187D, -106.783182D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1171F, 1715F ), new ClVector3d( 40.461028D, -106.782996D, 7000D ) ) );
		// Greenhorn Ranch Express has four points, from (980, 1890) to (1171, 1715).
		addLift( "Greenhorn Ranch Express", "9879d7e2-0c38-432f-8f62-f3c882045c33", "Frontside", 0, 0, list, 4 );
		list.clear();
		// The Midload lift's first point (1178, 1821) and last point (2310, 460) are within about
		// three map units of Wild Blue Gondola's fourth point (1179, 1824) and fifth point (2311,
		// 460).
		list.add( new SLDataPointEntry( new ClVector2d( 1178F, 1821F ), new ClVector3d( 40.462396D, -106.787067D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2076F, 741F ), new ClVector3d( 40.455624D, -106.767744D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2181F, 616F ), new ClVector3d( 40.452237D, -106.758082D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2310F, 460F ), new ClVector3d( 40.448851D, -106.74842D, 7000D ) ) );
		// Wild Blue Gondola - Midload is registered with count 4, under a name of its own.
		addLift( "Wild Blue Gondola - Midload", "09711bf1-f2d7-476d-81bc-1ad391408daa", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 575F, 1480F ), new ClVector3d( 40.471613D, -106.773678D, 7000D ) ) );
		// Mahogany Ridge Express's last three points step latitude by -0.000694 twice, and
		// longitude by +0.005506 and then +0.005507.
		list.add( new SLDataPointEntry( new ClVector2d( 596F, 1309F ), new ClVector3d( 40.470225D, -106.762665D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 620F, 1113F ), new ClVector3d( 40.469531D, -106.757159D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 667F, 734F ), new ClVector3d( 40.468837D, -106.751652D, 7000D ) ) );
		// Mahogany Ridge Express is registered with 0, 0 and count 4.
		addLift( "Mahogany Ridge Express", "6dc26989-755d-437b-a524-26dc6c157e8c", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1522F, 1182F ), new ClVector3d( 40.462769D, -106.785407D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1525F, 1165F ), new ClVector3d( 40.462576D, -106.784911D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1543F, 1079F ), new ClVector3d( 40.462287D, -106.7842D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1548F, 1053F ), new ClVector3d( 40.462068D, -106.783649D, 7000D ) ) );
		// Rough Rider is the first lift whose fifth argument is 1. The three lifts after it also
		// pass 1.
		addLift( "Rough Rider", "24a8c9f4-8830-47c0-876d-bb9569b12dbf", "Frontside", 0, 1, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2595F, 1536F ), new ClVector3d( 40.460002D, -106.799891D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2557F, 1508F ), new ClVector3d( 40.459808D, -106.799392D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2493F, 1459F ), new ClVector3d( 40.459488D, -106.798515D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2403F, 1388F ), new ClVector3d( 40.459208D, -106.797764D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2162F, 999F ), new ClVector3d( 40.455673D, -106.78836D, 7000D ) ) );
		// Christie III has five points and count 5.
		addLift( "Christie III", "f6f2c49d-8a74-4140-b860-f80c6303895b", "Frontside", 0, 1, list, 5 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2094F, 672F ), new ClVector3d( 40.445144D, -106.765561D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2073F, 639F ), new ClVector3d( 40.445354D, -106.764507D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2021F, 556F ), new ClVector3d( 40.446062D, -106.760975D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1826F, 186F ), new ClVector3d( 40.448452D, -106.749299D, 7000D ) ) );
		// Priest Creek ends at map y 186.
		addLift( "Priest Creek", "e74ff257-d7ac-4a6d-a1e1-5e58786c0190", "Frontside", 0, 1, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2878F, 1582F ), new ClVector3d( 40.458404D, -106.803244D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2860F, 1574F ), new ClVector3d( 40.458473D, -106.802799D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2801F, 1546F ), new ClVector3d( 40.458628D, -106.801749D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2678F, 1493F ), new ClVector3d( 40.458774D, -106.800728D, 7000D ) ) );
		// Preview's four points are within map x 2678 to 2878.
		addLift( "Preview", "e8fd4fb3-b660-417e-9edf-82a4566b5584", "Frontside", 0, 1, list, 4 );
		// The last clear() leaves list empty.
		list.clear();
	}

	/**
	 * Registers every run by calling the four loaders. Each loader allocates its own list, so no
	 * list state passes between them. The order of the calls, not the numbering of the method
	 * names, sets the order in which runs are registered.
	 */
	@Override
	protected void bootstrapRuns()
	{
		// loadRuns1 runs first, so Ted's Ridge is the first run registered.
		loadRuns1();
		// loadRuns runs second, after loadRuns1.
		loadRuns();
		// loadRuns2 runs third.
		loadRuns2();
		// loadRunData runs last. Its runs, ending with Deso's Descent, are registered after all
		// others.
		loadRunData();
	}

	/**
	 * Registers two ski areas, each with four points, both using 1 as the fifth argument.
	 */
	@Override
	protected void bootstrapSkiAreas()
	{
		ArrayList<SLDataPointEntry> list;

		list = new ArrayList<>();
		// Nastar Race Area's points share coordinates in pairs. The first and fourth have
		// longitude -106.787544, and the third and fourth have latitude 40.457993.
		list.add( new SLDataPointEntry( new ClVector2d( 1845F, 1132F ), new ClVector3d( 40.45974D, -106.787544D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1836F, 1112F ), new ClVector3d( 40.459716D, -106.786821D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2005F, 1048F ), new ClVector3d( 40.457993D, -106.786832D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2011F, 1065F ), new ClVector3d( 40.457993D, -106.787544D, 7000D ) ) );
		// Nastar Race Area is registered with 2, 1 and count 4. A run with the same name and a
		// different UUID string is registered in loadRunData.
		addSkiArea( "Nastar Race Area", "0f8725c8-11c2-49dd-b931-ef8cd5230e48", "Frontside", 2, 1, list, 4 );
		list.clear();
		// Mountain Coaster's map x goes 2952, 2453, 2468, 2992.
		list.add( new SLDataPointEntry( new ClVector2d( 2952F, 1584F ), new ClVector3d( 40.458192D, -106.803037D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2453F, 1420F ), new ClVector3d( 40.458931D, -106.798199D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2468F, 1398F ), new ClVector3d( 40.458824D, -106.798119D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2992F, 1549F ), new ClVector3d( 40.457963D, -106.802909D, 7000D ) ) );
		// Mountain Coaster is registered with 1, 1 and count 4.
		addSkiArea( "Mountain Coaster", "c93c37a2-c540-4992-b8ad-7c4d4bec6c74", "Frontside", 1, 1, list, 4 );
		// The final clear() leaves the list empty, and nothing reads it afterwards.
		list.clear();
	}
}
