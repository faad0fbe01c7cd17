package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.ClVector3d;
import com.dranoren.slandroidplatform.skiinfo.SLDataPointEntry;

import java.util.ArrayList;

public class SLResortSteamboatData extends SLResortSteamboat {

    /**
     * Registers fifty runs in a fixed order. Every block follows the same three steps: add points,
     * call addRun, clear. Every run here supplies at least two points, so no call passes an empty
     * list or a count of zero.
     */
    private void loadRuns2(){
        // One list is reused for all fifty runs below. Each block fills it, hands it to addRun
        // with its current size, then empties it before the next block starts adding.
        ArrayList<SLDataPointEntry> dataBuffer = new ArrayList<>();

        //Baby Powder
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3438.0f,	658.0f) , new ClVector3d(40.438453,	-106.7457,	7000.0) ) );
        // Each entry pairs a two-component point written as float literals with a three-component
        // point written as double literals. The third component is 7000.0 in every entry of this
        // method.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3579.0f,	690.0f) , new ClVector3d(40.437776,	-106.745227,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3602.0f,	761.0f) , new ClVector3d(40.436262,	-106.746321,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3499.0f,	825.0f) , new ClVector3d(40.434747,	-106.747416,	7000.0) ) );
        // The count is read from the list at the moment of the call, so it matches the entries
        // added above it: here it is 4. A point added after this line would be passed with the
        // next run instead. Keep each run's addRun call after its last add and before its clear.
        addRun("Baby Powder", "0c5e4618-1ec0-4cf4-8fcb-aa1a6e6e0f84", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        // Clearing here is what keeps runs apart. The same list object feeds every addRun call in
        // this method, so without this clear the next run would start with these four points ahead
        // of its own, and its count would be four too large.
        dataBuffer.clear();

        //Flintlock
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2748.0f,	530.0f) , new ClVector3d(40.446520,	-106.748017,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2822.0f,	587.0f) , new ClVector3d(40.445891,	-106.749326,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2920.0f,	603.0f) , new ClVector3d(40.444204,	-106.749304,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3202.0f,	757.0f) , new ClVector3d(40.441879,	-106.750849,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3352.0f,	819.0f) , new ClVector3d(40.437137,	-106.752094,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3423.0f,	901.0f) , new ClVector3d(40.435302,	-106.753939,	7000.0) ) );
        // The second argument is a string in the 8-4-4-4-12 hexadecimal UUID layout. Every run in
        // this method has its own value, and no two runs share one. Copying a block to add a run
        // means giving it a new string here.
        addRun("Flintlock", "782a028c-50c8-47b9-9d52-83e3e9d402c6", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Three O'Clock
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2568.0f,	587.0f) , new ClVector3d(40.446488,	-106.752427,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2617.0f,	672.0f) , new ClVector3d(40.446431,	-106.754347,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2686.0f,	875.0f) , new ClVector3d(40.445731,	-106.756123,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2586.0f,	966.0f) , new ClVector3d(40.445031,	-106.757898,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2579.0f,	1116.0f) , new ClVector3d(40.445329,	-106.761213,	7000.0) ) );
        // This run passes 3 as the fourth argument, unlike Flintlock just above it, which passes
        // 2. The value is set per run, not per label.
        addRun("Three O'Clock", "ad99e73f-4f9b-45e6-9dc6-f5923f4d09da", "Frontside", 3, 0, dataBuffer, dataBuffer.size());
        dataBuffer.clear();

        //Twilight
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2700.0f,	674.0f) , new ClVector3d(40.444821,	-106.752609,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2729.0f,	745.0f) , new ClVector3d(40.444324,	-106.753725,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2761.0f,	866.0f) , new ClVector3d(40.444121,	-106.757716,	7000.0) ) );
        addRun("Twilight", "eec31de6-33e5-43e4-b81a-0835b2235fe1", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Two O'Clock
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2777.0f,	695.0f) , new ClVector3d(40.442862,	-106.753381,	7000.0) ) );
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
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2653.0f,	584.0f) , new ClVector3d(40.446065,	-106.750227,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2727.0f,	642.0f) , new ClVector3d(40.444401,	-106.751365,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2902.0f,	751.0f) , new ClVector3d(40.441074,	-106.753639,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3001.0f,	872.0f) , new ClVector3d(40.439515,	-106.755474,	7000.0) ) );
        addRun("High Noon", "180d590c-eb5e-4301-9a40-1a48778a1f46", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Fawn
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3045.0f,	876.0f) , new ClVector3d(40.438469,	-106.756171,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3152.0f,	930.0f) , new ClVector3d(40.437474,	-106.756535,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3197.0f,	1015.0f) , new ClVector3d(40.436478,	-106.756900,	7000.0) ) );
        addRun("Fawn", "696e63cd-7c52-418b-857d-8cb1aa558e6b", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Spike
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3027.0f,	1014.0f) , new ClVector3d(40.437571,	-106.758402,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3195.0f,	1031.0f) , new ClVector3d(40.435930,	-106.757287,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3326.0f,	1018.0f) , new ClVector3d(40.435656,	-106.757158,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3530.0f,	1073.0f) , new ClVector3d(40.435383,	-106.757029,	7000.0) ) );
        addRun("Spike", "5faef7b4-8e9e-4324-b6c8-a3c09c687198", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Lower High Noon
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2895.0f,	1040.0f) , new ClVector3d(40.439506,	-106.759432,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2816.0f,	1092.0f) , new ClVector3d(40.441075,	-106.759776,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2754.0f,	1140.0f) , new ClVector3d(40.442818,	-106.761579,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2621.0f,	1232.0f) , new ClVector3d(40.444545,	-106.764282,	7000.0) ) );
        addRun("Lower High Noon", "fa2ec4a5-697a-4fa6-82d3-1a4d5852a9fa", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Daybreak
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2856.0f,	1042.0f) , new ClVector3d(40.439694,	-106.759100,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2789.0f,	1063.0f) , new ClVector3d(40.442066,	-106.758928,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2679.0f,	1102.0f) , new ClVector3d(40.444830,	-106.761471,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2598.0f,	1135.0f) , new ClVector3d(40.445198,	-106.763466,	7000.0) ) );
        addRun("Daybreak", "2cc6a273-7cf4-4f07-84a1-fedf515fa036", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Rolex
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2886.0f,	1066.0f) , new ClVector3d(40.440511,	-106.763101,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2823.0f,	1185.0f) , new ClVector3d(40.441907,	-106.765312,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2692.0f,	1308.0f) , new ClVector3d(40.444676,	-106.766556,	7000.0) ) );
        addRun("Rolex", "3b46d6f3-72f3-444d-b92b-dd86779e1abe", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //West Side
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2904.0f,	1100.0f) , new ClVector3d(40.440086,	-106.764025,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2920.0f,	1193.0f) , new ClVector3d(40.440552,	-106.765183,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2896.0f,	1306.0f) , new ClVector3d(40.441242,	-106.766621,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2814.0f,	1387.0f) , new ClVector3d(40.441802,	-106.767801,	7000.0) ) );
        addRun("West Side", "cdbfdb5f-7612-460f-b9a6-81002de00647", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //South Peak Flats
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2986.0f,	1054.0f) , new ClVector3d(40.438094,	-106.760720,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2940.0f,	1075.0f) , new ClVector3d(40.439507,	-106.761707,	7000.0) ) );
        // Two entries, the fewest any run here passes, so the count passed is 2. Thirteen runs in
        // this method use just two points.
        addRun("South Peak Flats", "34b02890-f537-4fd4-ba2a-bf368b3b765b", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Broadway
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2927.0f,	1075.0f) , new ClVector3d(40.439449,	-106.762479,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3019.0f,	1136.0f) , new ClVector3d(40.437191,	-106.763812,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3351.0f,	1173.0f) , new ClVector3d(40.435687,	-106.765487,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3370.0f,	1202.0f) , new ClVector3d(40.435668,	-106.765896,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3179.0f,	1282.0f) , new ClVector3d(40.438878,	-106.765880,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3092.0f,	1274.0f) , new ClVector3d(40.439858,	-106.767090,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(3041.0f,	1336.0f) , new ClVector3d(40.440838,	-106.768300,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2789.0f,	1410.0f) , new ClVector3d(40.442259,	-106.768158,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2724.0f,	1397.0f) , new ClVector3d(40.443076,	-106.767700,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2667.0f,	1339.0f) , new ClVector3d(40.443892,	-106.767243,	7000.0) ) );
        // Ten entries, so the count passed is 10. The first component climbs to 3370 and then
        // drops back to 2667, so this run also reverses direction within its list.
        addRun("Broadway", "3a5acd59-bd66-4344-bc30-4fdba43dde79", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Sunnyside
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2038.0f,	1011.0f) , new ClVector3d(40.449770,	-106.767822,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2176.0f,	1113.0f) , new ClVector3d(40.448750,	-106.766771,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2340.0f,	1193.0f) , new ClVector3d(40.446909,	-106.766750,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2546.0f,	1328.0f) , new ClVector3d(40.446309,	-106.766631,	7000.0) ) );
        addRun("Sunnyside", "caf1dac7-3106-452d-aa9e-f3bf8f90d2d1", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Huffman's
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2151.0f,	1195.0f) , new ClVector3d(40.450733,	-106.771105,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2220.0f,	1257.0f) , new ClVector3d(40.449526,	-106.771256,	7000.0) ) );
        addRun("Huffman's", "d4ad0a65-7e93-474b-ae63-5c0beb182274", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Rowel
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2262.0f,	1228.0f) , new ClVector3d(40.447614,	-106.770183,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2332.0f,	1267.0f) , new ClVector3d(40.447011,	-106.770354,	7000.0) ) );
        addRun("Rowel", "4991e722-f6f9-45a5-84a9-c21530d85b4a", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Tower
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1989.0f,	1027.0f) , new ClVector3d(40.451680,	-106.769174,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1994.0f,	1084.0f) , new ClVector3d(40.451828,	-106.770290,	7000.0) ) );
        addRun("Tower", "06714b8b-031a-4f90-8051-0dec8a91e640", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Flatout
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1500.0f,	1182.0f) , new ClVector3d(40.458211,	-106.769754,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1434.0f,	1222.0f) , new ClVector3d(40.458905,	-106.770472,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1398.0f,	1240.0f) , new ClVector3d(40.459135,	-106.771126,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1353.0f,	1246.0f) , new ClVector3d(40.459691,	-106.771264,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1336.0f,	1255.0f) , new ClVector3d(40.460341,	-106.771879,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1319.0f,	1263.0f) , new ClVector3d(40.461195,	-106.772441,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1254.0f,	1359.0f) , new ClVector3d(40.462113,	-106.774067,	7000.0) ) );
        addRun("Flatout", "cf96069a-5a6c-462f-b2a4-729419849952", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //So What
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1243.0f,	1359.0f) , new ClVector3d(40.461698,	-106.772881,	7000.0) ) );
        // ArrayList keeps insertion order, so points reach addRun in the order written. Here the
        // second component falls from 1359 to 1262, so the lines are not sorted by any coordinate.
        // Swapping two lines changes the sequence handed over.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1259.0f,	1302.0f) , new ClVector3d(40.461549,	-106.771717,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1296.0f,	1262.0f) , new ClVector3d(40.460853,	-106.770757,	7000.0) ) );
        addRun("So What", "6663dcae-3e67-4d6f-a41a-f84151089503", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Lower Valley View
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2460.0f,	1729.0f) , new ClVector3d(40.454763,	-106.787579,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2527.0f,	1753.0f) , new ClVector3d(40.454412,	-106.789939,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2598.0f,	1842.0f) , new ClVector3d(40.455198,	-106.791286,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2650.0f,	1938.0f) , new ClVector3d(40.455984,	-106.792632,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2560.0f,	2052.0f) , new ClVector3d(40.456500,	-106.794032,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2546.0f,	2126.0f) , new ClVector3d(40.457714,	-106.795119,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2498.0f,	2159.0f) , new ClVector3d(40.458927,	-106.796205,	7000.0) ) );
        addRun("Lower Valley View", "98563ab1-d1a7-427b-88d6-2878c6171752", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Wild Blue Way
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2401.0f,	2237.0f) , new ClVector3d(40.459143,	-106.798645,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2455.0f,	2269.0f) , new ClVector3d(40.459028,	-106.799516,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2467.0f,	2284.0f) , new ClVector3d(40.459002,	-106.799904,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2476.0f,	2311.0f) , new ClVector3d(40.459008,	-106.800470,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2499.0f,	2321.0f) , new ClVector3d(40.459002,	-106.800735,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2529.0f,	2330.0f) , new ClVector3d(40.458808,	-106.802197,	7000.0) ) );
        addRun("Wild Blue Way", "702d1746-b685-4ef1-8d1a-259bf9c206cd", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Yoo Hoo
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2228.0f,	1794.0f) , new ClVector3d(40.457264,	-106.786630,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2146.0f,	1767.0f) , new ClVector3d(40.457019,	-106.785675,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1905.0f,	1781.0f) , new ClVector3d(40.457558,	-106.784913,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1734.0f,	1847.0f) , new ClVector3d(40.458709,	-106.784291,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1647.0f,	1858.0f) , new ClVector3d(40.459758,	-106.784302,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1574.0f,	1911.0f) , new ClVector3d(40.460309,	-106.784452,	7000.0) ) );
        addRun("Yoo Hoo", "d403e435-f3ec-4108-a44f-257f955163ca", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Lower Concentration
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1584.0f,	1522.0f) , new ClVector3d(40.457749,	-106.778664,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1483.0f,	1574.0f) , new ClVector3d(40.459871,	-106.780273,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1354.0f,	1601.0f) , new ClVector3d(40.460997,	-106.780992,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1221.0f,	1591.0f) , new ClVector3d(40.462124,	-106.781711,	7000.0) ) );
        addRun("Lower Concentration", "9f598f60-c4bd-4e97-b883-55cd6c02c642", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Mother Nature
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1510.0f,	1467.0f) , new ClVector3d(40.458695,	-106.778182,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1517.0f,	1512.0f) , new ClVector3d(40.458699,	-106.778471,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1503.0f,	1552.0f) , new ClVector3d(40.458704,	-106.778760,	7000.0) ) );
        // The second component of the three-component points steps evenly by 0.000289: from
        // -106.778182 to -106.778471 to -106.778760. Editing one of these points breaks that even
        // spacing.
        addRun("Mother Nature", "00aa09ce-5a6b-471d-9816-32a784cb7420", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Norther
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1975.0f,	1064.0f) , new ClVector3d(40.452263,	-106.770402,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1915.0f,	1086.0f) , new ClVector3d(40.452957,	-106.770435,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1863.0f,	1083.0f) , new ClVector3d(40.456476,	-106.768429,	7000.0) ) );
        addRun("Norther", "64ae05e2-1115-489b-8920-5bd4c5b4183f", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Kit
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2914.0f,	551.0f) , new ClVector3d(40.445523,	-106.746998,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2967.0f,	541.0f) , new ClVector3d(40.445369,	-106.746505,	7000.0) ) );
        addRun("Kit", "f4e370d1-e04d-417d-bbc4-e5dcc8d46548", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Highline
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1973.0f,	512.0f) , new ClVector3d(40.450373,	-106.750646,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2148.0f,	531.0f) , new ClVector3d(40.449973,	-106.751075,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2386.0f,	567.0f) , new ClVector3d(40.448612,	-106.750935,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2510.0f,	569.0f) , new ClVector3d(40.447251,	-106.750925,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2589.0f,	565.0f) , new ClVector3d(40.446651,	-106.750302,	7000.0) ) );
        addRun("Highline", "b86ae723-5eba-449e-ab57-a86e4053faa2", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Arc
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1988.0f,	1107.0f) , new ClVector3d(40.452700,	-106.771920,	7000.0) ) );
        // The first component rises from 1988 to 2032 and then falls back to 2000 over the later
        // points. The path turns back on itself, and only the line order encodes that.
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1997.0f,	1094.0f) , new ClVector3d(40.451974,	-106.771169,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2032.0f,	1084.0f) , new ClVector3d(40.451539,	-106.770016,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2031.0f,	1052.0f) , new ClVector3d(40.450027,	-106.768691,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2019.0f,	1035.0f) , new ClVector3d(40.450572,	-106.766915,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2000.0f,	1025.0f) , new ClVector3d(40.451247,	-106.766985,	7000.0) ) );
        addRun("Arc", "4d240c1d-c061-44bb-9dad-bba59ab8c437", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //B.C. Ski Way
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1245.0f,	1222.0f) , new ClVector3d(40.462355,	-106.770901,	7000.0) ) );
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
        // Thirteen entries, the longest list in this method, so the count passed here is 13.
        addRun("B.C. Ski Way", "58f48377-1fa6-4356-b5af-38491a852239", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Tornado
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1710.0f,	783.0f) , new ClVector3d(40.456623,	-106.758119,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1628.0f,	861.0f) , new ClVector3d(40.458068,	-106.761402,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1582.0f,	891.0f) , new ClVector3d(40.458039,	-106.762765,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1567.0f,	961.0f) , new ClVector3d(40.458011,	-106.764127,	7000.0) ) );
        addRun("Tornado", "eac9b740-90d2-4f07-bf8f-2fdc0e540e5d", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Meadow Lane
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1668.0f,	715.0f) , new ClVector3d(40.456166,	-106.756638,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1581.0f,	696.0f) , new ClVector3d(40.457317,	-106.755662,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1394.0f,	732.0f) , new ClVector3d(40.458696,	-106.755329,	7000.0) ) );
        addRun("Meadow Lane", "662d8db6-f62e-46dd-b768-5a52f82b76cf", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Calf Roper
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1652.0f,	595.0f) , new ClVector3d(40.455578,	-106.752282,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1657.0f,	661.0f) , new ClVector3d(40.455970,	-106.754696,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1700.0f,	698.0f) , new ClVector3d(40.455643,	-106.756252,	7000.0) ) );
        addRun("Calf Roper", "54ea81d2-2e19-48ee-9a2d-7a499388325a", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Blizzard
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1751.0f,	1101.0f) , new ClVector3d(40.454447,	-106.770290,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1622.0f,	1141.0f) , new ClVector3d(40.455215,	-106.770751,	7000.0) ) );
        addRun("Blizzard", "cf30c74e-d302-4fdb-8953-5f108cf0792c", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Last Chance
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(946.0f,	625.0f) , new ClVector3d(40.465533,	-106.748972,	7000.0) ) );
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
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(708.0f,	232.0f) , new ClVector3d(40.451726,	-106.742362,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(450.0f,	447.0f) , new ClVector3d(40.449268,	-106.741048,	7000.0) ) );
        // This run and Cheesy Grits are the only two filed under "Morningside Park". Every other
        // run in this method passes "Frontside". Labels are passed exactly as written, so a
        // spelling change yields a different label string.
        addRun("Morningside Liftline", "0861b707-212d-40dd-8832-d1b3fb5f3f04", "Morningside Park", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Bashor
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2222.0f,	1838.0f) , new ClVector3d(40.458234,	-106.789248,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1992.0f,	1954.0f) , new ClVector3d(40.459242,	-106.789098,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1906.0f,	1946.0f) , new ClVector3d(40.459448,	-106.788813,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1819.0f,	1967.0f) , new ClVector3d(40.459654,	-106.788529,	7000.0) ) );
        addRun("Bashor", "638d767c-f8b0-4dc3-85ea-277711bc2c77", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Right-O-Way
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(902.0f,	1907.0f) , new ClVector3d(40.464412,	-106.786992,	7000.0) ) );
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
        // Twelve entries, so the count passed is 12. Adding or removing a line above changes the
        // count with no other edit needed, because size() is read at the call.
        addRun("Right-O-Way", "c01e3507-759b-464d-9059-7aeb356dda6e", "Frontside", 1, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Ego
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1642.0f,	1102.0f) , new ClVector3d(40.458358,	-106.769049,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1299.0f,	1214.0f) , new ClVector3d(40.459745,	-106.769424,	7000.0) ) );
        addRun("Ego", "9cad297c-549c-4395-ba38-54ed6d2824af", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //First Chance South
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1157.0f,	657.0f) , new ClVector3d(40.462416,	-106.751396,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1237.0f,	667.0f) , new ClVector3d(40.461738,	-106.752126,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1286.0f,	655.0f) , new ClVector3d(40.461587,	-106.752383,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1354.0f,	650.0f) , new ClVector3d(40.461436,	-106.752640,	7000.0) ) );
        addRun("First Chance South", "e7cec635-98b0-42be-80e3-5aa4fdacbbaf", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Skeeter's Run
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1428.0f,	632.0f) , new ClVector3d(40.457910,	-106.750709,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1410.0f,	657.0f) , new ClVector3d(40.458808,	-106.752394,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1413.0f,	682.0f) , new ClVector3d(40.459706,	-106.754078,	7000.0) ) );
        // Names are passed as written, including apostrophes and periods as in "B.C. Ski Way". An
        // apostrophe needs no escape inside a Java string literal.
        addRun("Skeeter's Run", "85f4530d-e51a-4903-bea1-ad8aa14fd6b3", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Bugs' Run
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1246.0f,	737.0f) , new ClVector3d(40.459967,	-106.755494,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1270.0f,	814.0f) , new ClVector3d(40.460686,	-106.758155,	7000.0) ) );
        addRun("Bugs' Run", "03b44451-e7c5-4d52-934c-bb54b0d0450d", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Sideburn
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2140.0f,	543.0f) , new ClVector3d(40.450497,	-106.751707,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2123.0f,	574.0f) , new ClVector3d(40.451469,	-106.753413,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2056.0f,	620.0f) , new ClVector3d(40.451955,	-106.754266,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2026.0f,	686.0f) , new ClVector3d(40.452441,	-106.755119,	7000.0) ) );
        addRun("Sideburn", "e56d20e0-7c78-40a0-bfda-312bf2ab7830", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Traverse North
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2362.0f,	468.0f) , new ClVector3d(40.449158,	-106.749089,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2158.0f,	524.0f) , new ClVector3d(40.450285,	-106.750184,	7000.0) ) );
        addRun("Traverse North", "5b1a5991-7109-4abc-a83c-19223d3e3b4d", "Frontside", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Kuus' Cruise
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2475.0f,	596.0f) , new ClVector3d(40.447811,	-106.751686,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2511.0f,	780.0f) , new ClVector3d(40.446562,	-106.758301,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(2560.0f,	967.0f) , new ClVector3d(40.445313,	-106.764915,	7000.0) ) );
        addRun("Kuus' Cruise", "df04b5d0-b8c9-4bc0-a3b4-fb867b8755a5", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Cheesy Grits
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(349.0f,	111.0f) , new ClVector3d(40.451445,	-106.749348,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(412.0f,	198.0f) , new ClVector3d(40.451298,	-106.748297,	7000.0) ) );
        addRun("Cheesy Grits", "29522d94-056a-47c6-9e17-948107070c2e", "Morningside Park", 2, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Rabbit Ears Terrain Park
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1961.0f,	1816.0f) , new ClVector3d(40.457922,	-106.785594,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1769.0f,	1915.0f) , new ClVector3d(40.459808,	-106.786377,	7000.0) ) );
        // This is the only run here that passes 5 as the fourth argument; all others pass 1, 2 or
        // 3. The fifth argument is 0 for every run in this method.
        addRun("Rabbit Ears Terrain Park", "4a19177b-f6d5-4df6-bbcf-25f0c207b3b4", "Frontside", 5, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Distraction
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1653.0f,	1292.0f) , new ClVector3d(40.457537,	-106.774662,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1500.0f,	1413.0f) , new ClVector3d(40.458664,	-106.777055,	7000.0) ) );
        addRun("Distraction", "f1c2a57b-8a36-4f1a-b9b3-43dfc3cbcb29", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        dataBuffer.clear();

        //Pressure Drop
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1868.0f,	873.0f) , new ClVector3d(40.453564,	-106.763764,	7000.0) ) );
        dataBuffer.add(new SLDataPointEntry( new ClVector2d(1823.0f,	982.0f) , new ClVector3d(40.454756,	-106.765545,	7000.0) ) );
        addRun("Pressure Drop", "f2205481-a0f1-4edc-a4bd-0f56cfccc469", "Frontside", 3, 0, dataBuffer,dataBuffer.size());
        // The last clear empties the list before the method returns. This matches the state every
        // earlier block leaves behind, so a run appended after it would start from an empty list.
        dataBuffer.clear();
    }
}
