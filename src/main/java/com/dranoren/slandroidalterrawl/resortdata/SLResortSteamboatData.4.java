package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.ClVector3d;
import com.dranoren.slandroidplatform.skiinfo.SLDataPointEntry;

import java.util.ArrayList;

/**
 * Steamboat run data built on SLResortSteamboat. loadRunData registers each run, with its boundary
 * points, through addRun.
 */
public class SLResortSteamboatData extends SLResortSteamboat
{

    // Adds runs with their map and GPS boundary points; one list is reused and cleared after each run.
    private void loadRunData()
    {
        // One list serves every run. It is filled, passed to addRun and then emptied, so at the
        // start of each block it holds no points.
        ArrayList<SLDataPointEntry> boundaryPoints = new ArrayList<SLDataPointEntry>();

        {
            // Biscuits
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(198.0f, 127.0f), new ClVector3d(40.450353, -106.749272, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(296.0f, 190.0f), new ClVector3d(40.450615, -106.747609, 7000)));

            // The last argument equals the number of entries just added to boundaryPoints, here 2
            // for two points. Every call in this file keeps that match, so adding or removing a
            // point means changing this number too. The string after the name is a per-run id, and
            // no two runs in this file share one. Across all calls the fourth argument lies
            // between 1 and 5, and the fifth is 0 or 1.
            addRun("Biscuits", "cd6a5387-5f35-46f7-9017-3fd4cfeb40b9", "Morningside Park", 3, 0, boundaryPoints, 2);
            // Clearing right after addRun keeps the runs apart. Without it, the next block's add
            // calls would append to these points, and the following run would be handed both runs'
            // boundaries. Every block below repeats this addRun-then-clear pair, and a new run
            // block must do the same.
            boundaryPoints.clear();
        }

        {
            // Gravy
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(182.0f, 156.0f), new ClVector3d(40.449602, -106.748574, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(310.0f, 243.0f), new ClVector3d(40.450068, -106.746997, 7000)));

            // "Morningside Park" is passed only for the first two runs, and every later run passes
            // "Frontside".
            addRun("Gravy", "4cb27667-dbc6-4e0a-b5d3-a417491e6f2d", "Morningside Park", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }


        {
            // Sunshine Lift Line
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2536.0f, 484.0f), new ClVector3d(40.4461, -106.749701, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2984.0f, 710.0f), new ClVector3d(40.441667, -106.752281, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(3243.0f, 844.0f), new ClVector3d(40.43945, -106.753571, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(3512.0f, 978.0f), new ClVector3d(40.437233, -106.754862, 7000)));

            // Four entries above, so the count passed last is 4.
            addRun("Sunshine Lift Line", "c93e438b-d7b6-4a40-92c8-8a04cdcd7409", "Frontside", 2, 0, boundaryPoints, 4);
            boundaryPoints.clear();
        }

        {
            // Sundown Liftline
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2389.0f, 586.0f), new ClVector3d(40.4484, -106.751518, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2470.0f, 1005.0f), new ClVector3d(40.446918, -106.759168, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2478.0f, 1178.0f), new ClVector3d(40.445894, -106.764929, 7000)));

            // Three entries, so the count is 3.
            addRun("Sundown Liftline", "fd84716f-db4f-432a-b22a-e2b086dbfb6b", "Frontside", 3, 0, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Tomahawk Face
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2550.0f, 475.0f), new ClVector3d(40.448011, -106.746951, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2710.0f, 515.0f), new ClVector3d(40.44695, -106.746495, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2940.0f, 528.0f), new ClVector3d(40.445889, -106.746039, 7000)));

            addRun("Tomahawk Face", "13d1bc73-892d-423a-bb66-5629ed7121de", "Frontside", 2, 0, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Perry Park
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1074.0f, 834.0f), new ClVector3d(40.464489, -106.755382, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1081.0f, 899.0f), new ClVector3d(40.46426, -106.756364, 7000)));

            addRun("Perry Park", "a26aeb1d-56aa-4640-b53c-3d74e051b83e", "Frontside", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Surprise
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1503.0f, 1288.0f), new ClVector3d(40.459429, -106.773252, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1476.0f, 1269.0f), new ClVector3d(40.460062, -106.772257, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1462.0f, 1259.0f), new ClVector3d(40.460231, -106.772035, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1449.0f, 1249.0f), new ClVector3d(40.460421, -106.771777, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1322.0f, 1254.0f), new ClVector3d(40.460906, -106.771364, 7000)));

            // Five entries, so the count is 5.
            addRun("Surprise", "682fbe40-f422-47a0-b563-7a36c07359da", "Frontside", 3, 0, boundaryPoints, 5);
            boundaryPoints.clear();
        }

        {
            // Fetcher Glade
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(838.0f, 929.0f), new ClVector3d(40.466796, -106.756557, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(848.0f, 1071.0f), new ClVector3d(40.4668, -106.758231, 7000)));

            addRun("Fetcher Glade", "b7abc088-5ffb-4980-8914-4f36212519fb", "Frontside", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Sitzback
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2347.0f, 1725.0f), new ClVector3d(40.455207, -106.787275, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2426.0f, 1755.0f), new ClVector3d(40.455542, -106.787994, 7000)));

            addRun("Sitzback", "f2981cdb-67b7-4b19-a10b-e885caf4e6a3", "Frontside", 1, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // The Gully
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1415.0f, 469.0f), new ClVector3d(40.456961, -106.742314, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1417.0f, 529.0f), new ClVector3d(40.457671, -106.743441, 7000)));

            addRun("The Gully", "987f317a-097d-43a2-883d-4c95572ad20c", "Frontside", 4, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Trick Roper
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2208.0f, 1703.0f), new ClVector3d(40.455475, -106.786088, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1841.0f, 1750.0f), new ClVector3d(40.45601, -106.785107, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1536.0f, 1831.0f), new ClVector3d(40.45692, -106.783889, 7000)));

            addRun("Trick Roper", "0efaeb59-92b6-4d86-9539-05db2aae226d", "Frontside", 2, 0, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Lil' Rodeo Park
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2550.0f, 2251.0f), new ClVector3d(40.458318, -106.800378, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2605.0f, 2323.0f), new ClVector3d(40.458008, -106.801473, 7000)));

            // "Lil' Rodeo Park" also appears twice. It is added once here with fifth argument 0,
            // and once further down with 1 and a different id.
            addRun("Lil' Rodeo Park", "e424b23a-a694-4c35-a09b-a11b405f7795", "Frontside", 5, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Rough Rider
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1376.0f, 1682.0f), new ClVector3d(40.461115, -106.783696, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1217.0f, 1674.0f), new ClVector3d(40.462009, -106.784576, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1167.0f, 1750.0f), new ClVector3d(40.462211, -106.785032, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1009.0f, 1897.0f), new ClVector3d(40.462475, -106.785769, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(941.0f, 1906.0f), new ClVector3d(40.463066, -106.786411, 7000)));

            // Five entries, matching the count of 5.
            addRun("Rough Rider", "29b72e8a-700d-47fd-8270-eb63e8ab0906", "Frontside", 1, 0, boundaryPoints, 5);
            boundaryPoints.clear();
        }

        {
            // Skidaddle
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1182.0f, 1692.0f), new ClVector3d(40.460697, -106.782623, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1120.0f, 1725.0f), new ClVector3d(40.461252, -106.782736, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1068.0f, 1758.0f), new ClVector3d(40.462803, -106.784551, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1007.0f, 1807.0f), new ClVector3d(40.46335, -106.785123, 7000)));

            addRun("Skidaddle", "a051a62c-fca7-4b7e-a404-932ad78a4034", "Frontside", 2, 0, boundaryPoints, 4);
            boundaryPoints.clear();
        }

        {
            // Eclipse
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1957.0f, 817.0f), new ClVector3d(40.452433, -106.761081, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1928.0f, 814.0f), new ClVector3d(40.452646, -106.761442, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1904.0f, 819.0f), new ClVector3d(40.45286, -106.761803, 7000)));

            addRun("Eclipse", "3f2746dc-fb46-4873-ac49-e2e02d9b5369", "Frontside", 2, 0, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Boulder Field
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(164.0f, 1281.0f), new ClVector3d(40.474056, -106.753954, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(162.0f, 1330.0f), new ClVector3d(40.474332, -106.755092, 7000)));

            addRun("Boulder Field", "fb6cde5c-2de4-407e-803a-0c8269132902", "Frontside", 4, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Key Hole
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(256.0f, 1237.0f), new ClVector3d(40.472791, -106.75301, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(190.0f, 1257.0f), new ClVector3d(40.473655, -106.75374, 7000)));

            addRun("Key Hole", "1705d0c8-f333-4318-98a5-159a0c5c799d", "Frontside", 4, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Ultimate Glades
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(355.0f, 1117.0f), new ClVector3d(40.470049, -106.752109, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(294.0f, 1212.0f), new ClVector3d(40.471713, -106.752967, 7000)));

            addRun("Ultimate Glades", "c7894e37-ca75-45a2-b4b2-66e94edb3289", "Frontside", 4, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Endless Gully
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(563.0f, 846.0f), new ClVector3d(40.469445, -106.750607, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(418.0f, 972.0f), new ClVector3d(40.470938, -106.750414, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(302.0f, 1053.0f), new ClVector3d(40.471974, -106.749105, 7000)));

            addRun("Endless Gully", "7b9a6de5-1ef2-4989-bfe9-14893f6be848", "Frontside", 4, 0, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Edge of the World
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(653.0f, 762.0f), new ClVector3d(40.469363, -106.75183, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(510.0f, 942.0f), new ClVector3d(40.470591, -106.755575, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(463.0f, 1015.0f), new ClVector3d(40.472587, -106.757989, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(429.0f, 1126.0f), new ClVector3d(40.473931, -106.761239, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(353.0f, 1283.0f), new ClVector3d(40.474606, -106.767129, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(315.0f, 1398.0f), new ClVector3d(40.473535, -106.770091, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(355.0f, 1488.0f), new ClVector3d(40.473065, -106.771807, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(551.0f, 1506.0f), new ClVector3d(40.472203, -106.773223, 7000)));

            // Eight entries, so the count is 8. Inserting a point anywhere in this list changes it
            // to 9.
            addRun("Edge of the World", "49c0fb35-2fe0-4ba7-a20b-20e05e12423f", "Frontside", 3, 0, boundaryPoints, 8);
            boundaryPoints.clear();
        }

        {
            // Thick of It
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(535.0f, 1050.0f), new ClVector3d(40.471706, -106.760156, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(478.0f, 1366.0f), new ClVector3d(40.472798, -106.767237, 7000)));

            addRun("Thick of It", "cf3d4324-158f-45f2-80f7-c6a56bb0b49b", "Frontside", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Legends Trees
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(718.0f, 1109.0f), new ClVector3d(40.468066, -106.766528, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(779.0f, 1228.0f), new ClVector3d(40.467019, -106.768803, 7000)));

            addRun("Legends Trees", "75ac7592-6998-44ed-9965-6307c64819f3", "Frontside", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Milk Run
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(263.0f, 1340.0f), new ClVector3d(40.473991, -106.759533, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(168.0f, 1383.0f), new ClVector3d(40.476177, -106.759576, 7000)));

            addRun("Milk Run", "c8e17186-8596-4eec-9cb9-5500b4b0d59e", "Frontside", 4, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Two Step
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(268.0f, 1403.0f), new ClVector3d(40.474676, -106.761636, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(153.0f, 1468.0f), new ClVector3d(40.476422, -106.761636, 7000)));

            addRun("Two Step", "a9250482-76b2-4d45-8fad-e2fbd44e31ad", "Frontside", 4, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Fairway
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(695.0f, 723.0f), new ClVector3d(40.46855, -106.751352, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(854.0f, 735.0f), new ClVector3d(40.467749, -106.751523, 7000)));

            // Names are not unique in this method. "Fairway" is added here with two points and
            // again below with four. The id strings are what differ between the two.
            addRun("Fairway", "7ad8c28c-ce80-485a-8a06-7a0cf04e37a5", "Frontside", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Mahogany Ridge Lift Line
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(670.0f, 786.0f), new ClVector3d(40.469105, -106.752918, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(596.0f, 1439.0f), new ClVector3d(40.471602, -106.772015, 7000)));

            addRun("Mahogany Ridge Lift Line", "2cc900c1-8aff-47bd-8746-67126cbb2171", "Frontside", 3, 0, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Fairway
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(841.0f, 760.0f), new ClVector3d(40.467948, -106.75567, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(789.0f, 805.0f), new ClVector3d(40.468495, -106.756571, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(723.0f, 892.0f), new ClVector3d(40.468768, -106.757022, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(670.0f, 917.0f), new ClVector3d(40.469041, -106.757472, 7000)));

            // This is the second run named "Fairway", with its own id and its own four points, so
            // its count is 4.
            addRun("Fairway", "6272e513-efb6-41f0-b4b7-86e55dcf5a69", "Frontside", 3, 0, boundaryPoints, 4);
            boundaryPoints.clear();
        }

        {
            // Rough Rider Basin
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1597.0f, 1110.0f), new ClVector3d(40.460804, -106.782623, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1582.0f, 1134.0f), new ClVector3d(40.461449, -106.782944, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1573.0f, 1155.0f), new ClVector3d(40.461971, -106.7848, 7000)));

            // From this run to the end of the method the fifth argument is 1, while every run
            // before this one passes 0. A run inserted between blocks should follow the group it
            // lands in.
            addRun("Rough Rider Basin", "ea6a7440-8d25-4773-a289-a2d69aa04282", "Frontside", 1, 1, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Main Drag
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2016.0f, 987.0f), new ClVector3d(40.455463, -106.786045, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1932.0f, 990.0f), new ClVector3d(40.456157, -106.784876, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1890.0f, 1009.0f), new ClVector3d(40.456716, -106.784345, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1847.0f, 1012.0f), new ClVector3d(40.457178, -106.783535, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1759.0f, 1029.0f), new ClVector3d(40.458688, -106.783717, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1684.0f, 1065.0f), new ClVector3d(40.460329, -106.784135, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1646.0f, 1094.0f), new ClVector3d(40.461072, -106.784929, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1606.0f, 1128.0f), new ClVector3d(40.461737, -106.785305, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1558.0f, 1152.0f), new ClVector3d(40.462021, -106.785443, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1470.0f, 1236.0f), new ClVector3d(40.462942, -106.786118, 7000)));

            // Ten entries, the longest list in the method, and the count passed is 10.
            addRun("Main Drag", "b470f9fa-90a2-4c4f-8229-e47568f6804a", "Frontside", 2, 1, boundaryPoints, 10);
            boundaryPoints.clear();
        }

        {
            // All Out
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2140.0f, 1047.0f), new ClVector3d(40.457449, -106.79009, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2174.0f, 1126.0f), new ClVector3d(40.457726, -106.792258, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2240.0f, 1224.0f), new ClVector3d(40.45813, -106.793941, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2318.0f, 1312.0f), new ClVector3d(40.458698, -106.79554, 7000)));

            addRun("All Out", "c46a5cfd-6faa-4b81-a7f8-dc25ed70ed05", "Frontside", 3, 1, boundaryPoints, 4);
            boundaryPoints.clear();
        }

        {
            // Canter
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(458.0f, 960.0f), new ClVector3d(40.466517, -106.770955, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(562.0f, 950.0f), new ClVector3d(40.46575, -106.770333, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(666.0f, 884.0f), new ClVector3d(40.465399, -106.768734, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(676.0f, 830.0f), new ClVector3d(40.46508, -106.76808, 7000)));

            addRun("Canter", "06f44fb3-97e7-4488-94ac-d56565fdaf3d", "Frontside", 2, 1, boundaryPoints, 4);
            boundaryPoints.clear();
        }

        {
            // Rough Rider Fun Zone
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1604.0f, 1071.0f), new ClVector3d(40.461441, -106.783888, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1575.0f, 1121.0f), new ClVector3d(40.46171, -106.784704, 7000)));

            addRun("Rough Rider Fun Zone", "5326b997-45fc-449c-af4a-2f8bcd12c45c", "Frontside", 5, 1, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Beeline
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1597.0f, 1164.0f), new ClVector3d(40.46178, -106.785681, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1641.0f, 1184.0f), new ClVector3d(40.461565, -106.786174, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1694.0f, 1186.0f), new ClVector3d(40.461335, -106.786635, 7000)));

            addRun("Beeline", "80014c59-6f3e-4fe6-a123-f99c5b70890c", "Frontside", 1, 1, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Lil' Rodeo Park
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2698.0f, 1444.0f), new ClVector3d(40.45825, -106.800153, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2791.0f, 1480.0f), new ClVector3d(40.458065, -106.800754, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2871.0f, 1506.0f), new ClVector3d(40.457837, -106.801516, 7000)));

            // This has the same name as the earlier Lil' Rodeo Park but a different id, three
            // points instead of two, and fifth argument 1.
            addRun("Lil' Rodeo Park", "5ce7f39a-cac0-4ee2-9eda-da05cb85d308", "Frontside", 5, 1, boundaryPoints, 3);
            boundaryPoints.clear();
        }

        {
            // Nastar Race Area
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(2018.0f, 1056.0f), new ClVector3d(40.458124, -106.787151, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1856.0f, 1136.0f), new ClVector3d(40.459668, -106.787161, 7000)));

            addRun("Nastar Race Are", "6b225224-ca88-4342-b15b-38ec889bbc6c", "Frontside", 5, 1, boundaryPoints, 2);
            boundaryPoints.clear();
        }

        {
            // Feather
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1666.0f, 726.0f), new ClVector3d(40.454786, -106.772291, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1602.0f, 732.0f), new ClVector3d(40.455178, -106.772763, 7000)));

            addRun("Feather", "bed993a9-3423-4df8-adb9-f30e9e29ac30", "Frontside", 1, 1, boundaryPoints, 2);
            boundaryPoints.clear();
        }


        {
            // Deso's Descent
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1070.0f, 226.0f), new ClVector3d(40.457681, -106.749487, 7000)));
            boundaryPoints.add(new SLDataPointEntry(new ClVector2d(1004.0f, 292.0f), new ClVector3d(40.459738, -106.75248, 7000)));

            addRun("Deso's Descent", "ed5eaff4-bd12-4ee5-afcb-598ad16d4164", "Frontside", 4, 1, boundaryPoints, 2);
            boundaryPoints.clear();
        }

    }
}
