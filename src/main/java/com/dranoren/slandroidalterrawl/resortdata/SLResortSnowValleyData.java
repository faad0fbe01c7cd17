/*
 * Supplies the fixed map data for the Snow Valley resort by overriding bootstrap hooks of its
 * superclass, each of which fills one category of feature. Every populated category repeats one
 * cycle: append SLDataPointEntry points to a local ArrayList, pass that list with a name, a
 * UUID-formatted identifier, the resort name, numeric arguments and the point count to an
 * inherited add method, then clear the list before the next feature. Runs are built in the private
 * populateRuns, reached through bootstrapRuns, while buildings and lifts are built inside their
 * own hooks. The base area, bowl, crosscut, hike and ski area hooks register nothing, and the
 * order in which the hooks run is left to their caller.
 */
package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.ClVector3d;
import com.dranoren.slandroidplatform.skiinfo.SLDataPointEntry;

import java.util.ArrayList;

/**
 * Bootstrap data collector class for a resort named Snow Valley.
 */
public class SLResortSnowValleyData extends SLResortSnowValley {

    /**
     * Sets up the run data.
     */
    private void populateRuns() {

        // One list serves every run in this method: it collects the current run's points, is
        // handed to addRun, and is cleared right after, so it starts empty for each run. Each
        // entry pairs a 2D point with a 3D point, and the third 3D component is 7000.0 for every
        // entry in this file.
        ArrayList<SLDataPointEntry> runArrayList = new ArrayList<SLDataPointEntry>();

        // Snake Run
        runArrayList.add(new SLDataPointEntry(new ClVector2d(656, 209), new ClVector3d(34.204624, -117.0371938, 7000.000000)));
        // ArrayList keeps insertion order, so the order of these add calls is the order in which
        // the run's points are handed on; for Snake Run the second 2D component goes 209, 273,
        // 325, 374.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(669, 273), new ClVector3d(34.204982, -117.0376471, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(660, 325), new ClVector3d(34.205603, -117.0376431, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(682, 374), new ClVector3d(34.206245, -117.0382291, 7000.000000)));
        // The last argument equals the number of entries just added: Snake Run adds four points
        // and passes 4. Every run, building and lift in this file keeps the two equal, so a point
        // added to or removed from a feature needs this count changed with it. The fifth argument
        // is 0 for every run in this method.
        addRun("Snake Run", "33d51520-b674-4aa5-b803-9079191091e3", "Snow Valley", 4, 0, runArrayList, 4);
        // Without this clear, Show Me's two points would be appended after Snake Run's four, and
        // Show Me would be added with six entries while passing 2.
        runArrayList.clear();

        // Show Me
        runArrayList.add(new SLDataPointEntry(new ClVector2d(537, 215), new ClVector3d(34.204957, -117.036743, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(551, 347), new ClVector3d(34.206028, -117.0369201, 7000.000000)));
        // Two points is the smallest list any run here uses, and the count 2 matches it. The
        // fourth argument ranges from 1 to 4 across the thirty runs; this run, Snake Run and The
        // Ladder are the three that pass 4.
        addRun("Show Me", "79706c0b-4bdc-4447-96d9-f41d92fa64bf", "Snow Valley", 4, 0, runArrayList, 2);
        runArrayList.clear();

        // The Face
        runArrayList.add(new SLDataPointEntry(new ClVector2d(490, 236), new ClVector3d(34.205041, -117.0359813, 7000.000000)));
        // The second 2D component rises 236, 304, 343 across The Face's three points, while the
        // first stays between 486 and 500.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(486, 304), new ClVector3d(34.205515, -117.0360349, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(500, 343), new ClVector3d(34.206232, -117.0362227, 7000.000000)));
        addRun("The Face", "b8d1fcb9-eae6-4570-b3f4-4447e7730580", "Snow Valley", 3, 0, runArrayList, 3);
        runArrayList.clear();

        // East Slide
        runArrayList.add(new SLDataPointEntry(new ClVector2d(445,255), new ClVector3d(34.204833, -117.0355843, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(433,333), new ClVector3d(34.205832, -117.0350278, 7000.000000)));
        // East Slide is one of three runs with six points, together with Nord Valley and Bobcat
        // Alley.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(462,389), new ClVector3d(34.206715, -117.0354314, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(529,376), new ClVector3d(34.206516, -117.0366773, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(690,393), new ClVector3d(34.20646, -117.0384322, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(811,437), new ClVector3d(34.206334, -117.0392482, 7000.000000)));
        // Six entries were added above, so the count passed is 6; ten of the thirty runs pass 3 as
        // the fourth argument, as this one does.
        addRun("East Slide", "f946eacc-0f27-4a14-8071-162d470d3faa", "Snow Valley", 3, 0, runArrayList, 6);
        runArrayList.clear();

        // West Slide
        runArrayList.add(new SLDataPointEntry(new ClVector2d(780,231), new ClVector3d(34.204443, -117.0374232, 7000.000000)));
        // West Slide's first 2D component climbs 780, 833, 888, 911, 914 across its five points.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(833,257), new ClVector3d(34.204594, -117.0378792, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(888,312), new ClVector3d(34.204493, -117.0392498, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(911,346), new ClVector3d(34.204881, -117.0400853, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(914,388), new ClVector3d(34.205580, -117.0403200, 7000.000000)));
        // Five points and a count of 5; 2 as the fourth argument is the value fourteen of the
        // thirty runs pass.
        addRun("West Slide", "c4c470ee-86e1-4025-b612-933220a6066a", "Snow Valley", 2, 0, runArrayList, 5);
        runArrayList.clear();

        // Nord Valley
        runArrayList.add(new SLDataPointEntry(new ClVector2d(745,185), new ClVector3d(34.204274, -117.0377558, 7000.000000)));
        // Nord Valley holds six points, and its first 2D component rises from 745 to 978 before
        // falling back to 903.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(846,226), new ClVector3d(34.203691, -117.0384076, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(933,278), new ClVector3d(34.201452, -117.0401979, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(978,341), new ClVector3d(34.204253, -117.0414519, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(940,384), new ClVector3d(34.205449, -117.0409181, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(903,427), new ClVector3d(34.206059, -117.0401912, 7000.000000)));
        // Six entries, count 6; the list is cleared below before Richard's points go in.
        addRun("Nord Valley", "8f9b3f4d-77c7-4a57-82de-1c8340c20e2e", "Snow Valley", 2, 0, runArrayList, 6);
        runArrayList.clear();

        // Richard's
        runArrayList.add(new SLDataPointEntry(new ClVector2d(464, 576), new ClVector3d(34.210476, -117.0359963, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(592, 683), new ClVector3d(34.211516, -117.0374339, 7000.000000)));
        // The apostrophe in this name is a plain character inside a Java string literal and needs
        // no escaping.
        addRun("Richard's", "b86a298a-97dc-4fe4-b14e-9de5f27f8b9d", "Snow Valley", 2, 0, runArrayList, 2);
        runArrayList.clear();

        // Snow Bowl
        runArrayList.add(new SLDataPointEntry(new ClVector2d(429, 634), new ClVector3d(34.210910, -117.0356315, 7000.000000)));
        // Snow Bowl uses two points, so this run is passed a count of 2.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(571, 714), new ClVector3d(34.211765, -117.0372193, 7000.000000)));
        addRun("Snow Bowl", "2dc5f69f-5084-484d-b870-eaec660c1884", "Snow Valley", 2, 0, runArrayList, 2);
        runArrayList.clear();

        // The Ladder
        runArrayList.add(new SLDataPointEntry(new ClVector2d(572,1111), new ClVector3d(34.216492, -117.0366293, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(589,1240), new ClVector3d(34.218196, -117.0364683, 7000.000000)));
        // The Ladder's two points span 1111 to 1240 in the second 2D component, and it passes 4 as
        // the fourth argument.
        addRun("The Ladder", "82814cda-3bf4-4b30-8efd-e6e35cec69ee", "Snow Valley", 4, 0, runArrayList, 2);
        runArrayList.clear();

        // Big Bowl
        runArrayList.add(new SLDataPointEntry(new ClVector2d(508, 1114), new ClVector3d(34.217175, -117.0358246, 7000.000000)));
        // Big Bowl is another two-point run; the count below is 2 and the fourth argument is 3.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(533, 1222), new ClVector3d(34.218382, -117.036007, 7000.000000)));
        addRun("Big Bowl", "1323e9aa-434a-4d70-a0f3-d155178e2e12", "Snow Valley", 3, 0, runArrayList, 2);
        runArrayList.clear();

        // The Chute
        runArrayList.add(new SLDataPointEntry(new ClVector2d(482, 1003), new ClVector3d(34.215675, -117.0358461, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(487, 1089), new ClVector3d(34.216573, -117.0358997, 7000.000000)));
        // The Chute's two points differ by only 5 in the first 2D component (482 to 487) and by 86
        // in the second (1003 to 1089).
        addRun("The Chute", "87ff28da-b32f-480d-a30b-84646dbea467", "Snow Valley", 2, 0, runArrayList, 2);
        runArrayList.clear();

        // Surprise Run
        runArrayList.add(new SLDataPointEntry(new ClVector2d(613, 888), new ClVector3d(34.214167, -117.0368653, 7000.000000)));
        // Surprise Run has two points, passed with a count of 2.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(754, 972), new ClVector3d(34.215464, -117.0383351, 7000.000000)));
        addRun("Surprise Run", "1a381f01-0ddb-448c-ba76-90fca665ef29", "Snow Valley", 2, 0, runArrayList, 2);
        runArrayList.clear();

        // West Run
        runArrayList.add(new SLDataPointEntry(new ClVector2d(564,815), new ClVector3d(34.214451, -117.0365004, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(641,850), new ClVector3d(34.215045, -117.0366774, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(729,903), new ClVector3d(34.215605, -117.0374767, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(785,933), new ClVector3d(34.215685, -117.0381312, 7000.000000)));
        // Four points were added for West Run, so the count is 4.
        addRun("West Run", "7e1bb6fb-a0c9-494f-ada3-762cdfdbc05e", "Snow Valley", 3, 0, runArrayList, 4);
        runArrayList.clear();

        // Race Peak
        runArrayList.add(new SLDataPointEntry(new ClVector2d(520,858), new ClVector3d(34.213803, -117.0373694, 7000.000000)));
        // Race Peak's second 2D component rises 858, 928, 958, 976 across its four points.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(571,928), new ClVector3d(34.214145, -117.0386354, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(616,958), new ClVector3d(34.214809, -117.0389412, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(661,976), new ClVector3d(34.215348, -117.0387320, 7000.000000)));
        // Four entries, count 4, fourth argument 3.
        addRun("Race Peak", "c9541f4f-dbc9-4e5b-9b7e-e636bf8066c5", "Snow Valley", 3, 0, runArrayList, 4);
        runArrayList.clear();

        // Bubble Gum
        runArrayList.add(new SLDataPointEntry(new ClVector2d(527,777), new ClVector3d(34.213093, -117.0362214, 7000.000000)));
        // Bubble Gum has three points; its first 2D component grows 527, 652, 724.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(652,802), new ClVector3d(34.212708, -117.0374875, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(724,828), new ClVector3d(34.213902, -117.0387964, 7000.000000)));
        addRun("Bubble Gum", "924be4bb-9014-41bf-a7b8-cf9ad66788b3", "Snow Valley", 2, 0, runArrayList, 3);
        runArrayList.clear();

        // Bobcat Alley
        runArrayList.add(new SLDataPointEntry(new ClVector2d(624,426), new ClVector3d(34.208897, -117.0369952, 7000.000000)));
        // Bobcat Alley's second 2D component rises from 426 to 544 while its first falls from 624
        // to 453.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(567,451), new ClVector3d(34.209226, -117.0367887, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(540,477), new ClVector3d(34.209248, -117.0362026, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(506,499), new ClVector3d(34.209687, -117.0355737, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(481,519), new ClVector3d(34.210091, -117.0351579, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(453,544), new ClVector3d(34.210513, -117.0352786, 7000.000000)));
        // Six entries, count 6.
        addRun("Bobcat Alley", "d67971a1-61be-400c-8760-23acdc25e93d", "Snow Valley", 2, 0, runArrayList, 6);
        runArrayList.clear();

        // Upper Wine Rock
        runArrayList.add(new SLDataPointEntry(new ClVector2d(418,683), new ClVector3d(34.211898, -117.0352774, 7000.000000)));
        // The first two points of Upper Wine Rock share the first 2D component 418 and differ only
        // in the second, 683 and 740.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(418,740), new ClVector3d(34.212564, -117.0353633, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(444,792), new ClVector3d(34.213647, -117.0353311, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(431,882), new ClVector3d(34.215173, -117.0357495, 7000.000000)));
        // Four entries, count 4.
        addRun("Upper Wine Rock", "5c0ceb96-f5f2-4544-aabc-6c1962715466", "Snow Valley", 2, 0, runArrayList, 4);
        runArrayList.clear();

        // Quickie
        runArrayList.add(new SLDataPointEntry(new ClVector2d(467,855), new ClVector3d(34.214063, -117.0359641, 7000.000000)));
        // Quickie has three points with second 2D components 855, 894, 932.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(458,894), new ClVector3d(34.214405, -117.0357817, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(485,932), new ClVector3d(34.214765, -117.0358246, 7000.000000)));
        addRun("Quickie", "b22770af-d78f-4566-843c-278afb64d2ca", "Snow Valley", 3, 0, runArrayList, 3);
        runArrayList.clear();

        // Show Off
        runArrayList.add(new SLDataPointEntry(new ClVector2d(470, 1169), new ClVector3d(34.217931, -117.0352882, 7000.000000)));
        // Show Off is a two-point run passed with a count of 2.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(553, 1316), new ClVector3d(34.218429, -117.0356315, 7000.000000)));
        addRun("Show Off", "970f3195-fd7c-4040-8ac6-7d495d4a0d87", "Snow Valley", 3, 0, runArrayList, 2);
        runArrayList.clear();

        // Little Bowl
        runArrayList.add(new SLDataPointEntry(new ClVector2d(407, 1178), new ClVector3d(34.218268, -117.0349126, 7000.000000)));
        // Little Bowl's two points, count 2, fourth argument 3.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(484, 1303), new ClVector3d(34.218979, -117.0353203, 7000.000000)));
        addRun("Little Bowl", "0c8e8881-58a4-4711-b160-d8484ffd1b47", "Snow Valley", 3, 0, runArrayList, 2);
        runArrayList.clear();

        // East Bowl
        runArrayList.add(new SLDataPointEntry(new ClVector2d(292, 1250), new ClVector3d(34.218803, -117.0342438, 7000.000000)));
        // East Bowl has the smallest first 2D component of the two-point runs, starting at 292.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(376, 1365), new ClVector3d(34.220020, -117.0343725, 7000.000000)));
        addRun("East Bowl", "f5695e1e-7449-45fe-ad97-56d00c539d0b", "Snow Valley", 2, 0, runArrayList, 2);
        runArrayList.clear();

        // Thunder Mountain
        runArrayList.add(new SLDataPointEntry(new ClVector2d(524, 1362), new ClVector3d(34.221030, -117.0357673, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(561, 1605), new ClVector3d(34.223595, -117.0357136, 7000.000000)));
        // Thunder Mountain passes 1 as the fourth argument, one of three runs to do so along with
        // Coyote Flats and Eagle Flats; its two points span 1362 to 1605 in the second 2D
        // component.
        addRun("Thunder Mountain", "c051b2de-7cfc-4d53-a87e-96bcd24c435a", "Snow Valley", 1, 0, runArrayList, 2);
        runArrayList.clear();

        // Lower Wine Rock
        runArrayList.add(new SLDataPointEntry(new ClVector2d(519,948), new ClVector3d(34.215547, -117.0360462, 7000.000000)));
        // Lower Wine Rock has three points, so the count below is 3.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(707,1019), new ClVector3d(34.216515, -117.0384388, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(748,1046), new ClVector3d(34.217243, -117.0382886, 7000.000000)));
        addRun("Lower Wine Rock", "ed9c80ed-c066-432b-9da1-d508c804f3e9", "Snow Valley", 2, 0, runArrayList, 3);
        runArrayList.clear();

        // Mambo Alley
        runArrayList.add(new SLDataPointEntry(new ClVector2d(768,1077), new ClVector3d(34.217536, -117.0380372, 7000.000000)));
        // Mambo Alley's first 2D component falls from 768 to 622 while the second rises from 1077
        // to 1258.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(622,1258), new ClVector3d(34.219107, -117.0364815, 7000.000000)));
        addRun("Mambo Alley", "97b3b460-90d7-426e-aaa7-40e68786c3cc", "Snow Valley", 2, 0, runArrayList, 2);
        runArrayList.clear();

        // Pipeline
        runArrayList.add(new SLDataPointEntry(new ClVector2d(819,978), new ClVector3d(34.216357, -117.0389277, 7000.000000)));
        // Pipeline has four points with second 2D components 978, 1063, 1150, 1207.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(830,1063), new ClVector3d(34.216886, -117.0396090, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(805,1150), new ClVector3d(34.217616, -117.0396438, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(801,1207), new ClVector3d(34.218399, -117.0388740, 7000.000000)));
        // Four entries, count 4.
        addRun("Pipeline", "6dcb2462-ae86-4774-88c6-15e35d325362", "Snow Valley", 3, 0, runArrayList, 4);
        runArrayList.clear();

        // The EDGE
        runArrayList.add(new SLDataPointEntry(new ClVector2d(263,776), new ClVector3d(34.212221, -117.0343333, 7000.000000)));
        // The EDGE has three points; the name is passed exactly as written, including the
        // upper-case EDGE.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(394,958), new ClVector3d(34.217013, -117.0353310, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(423,1121), new ClVector3d(34.218424, -117.0345157, 7000.000000)));
        addRun("The EDGE", "99029b43-5345-4df3-be08-b3b6873c665f", "Snow Valley", 2, 0, runArrayList, 3);
        runArrayList.clear();

        // Lake Run
        runArrayList.add(new SLDataPointEntry(new ClVector2d(787,1283), new ClVector3d(34.218660, -117.0390349, 7000.000000)));
        // Lake Run's first 2D component falls 787, 736, 699, 675, 651 while its second rises.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(736,1343), new ClVector3d(34.219335, -117.0392495, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(699,1387), new ClVector3d(34.220985, -117.0377904, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(675,1413), new ClVector3d(34.221136, -117.0370876, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(651,1433), new ClVector3d(34.221695, -117.0365673, 7000.000000)));
        // Five entries, count 5.
        addRun("Lake Run", "7d093483-f56c-495b-aeff-b33b347bce4b", "Snow Valley", 3, 0, runArrayList, 5);
        runArrayList.clear();

        // Coyote Flats
        runArrayList.add(new SLDataPointEntry(new ClVector2d(172,1510), new ClVector3d(34.221794, -117.0319646, 7000.000000)));
        // Coyote Flats adds three points, each 79 further along the first 2D component than the
        // one before (172, 251, 330).
        runArrayList.add(new SLDataPointEntry(new ClVector2d(251,1549), new ClVector3d(34.222881, -117.0325386, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(330,1588), new ClVector3d(34.223942, -117.0341962, 7000.000000)));
        // Three entries, count 3, fourth argument 1.
        addRun("Coyote Flats", "65e2891f-c906-4794-81b8-88f7438d39e9", "Snow Valley", 1, 0, runArrayList, 3);
        runArrayList.clear();

        // Eagle Flats
        runArrayList.add(new SLDataPointEntry(new ClVector2d(237,1422), new ClVector3d(34.221084, -117.0325547, 7000.000000)));
        // Eagle Flats has four points, so the count is 4.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(281,1445), new ClVector3d(34.221009, -117.0332387, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(325,1467), new ClVector3d(34.221395, -117.0337939, 7000.000000)));
        runArrayList.add(new SLDataPointEntry(new ClVector2d(450,1535), new ClVector3d(34.222576, -117.0348185, 7000.000000)));
        addRun("Eagle Flats", "819b5e88-1b04-40f4-9b74-cc8671db757c", "Snow Valley", 1, 0, runArrayList, 4);
        runArrayList.clear();

        // Graduation
        runArrayList.add(new SLDataPointEntry(new ClVector2d(226,1462), new ClVector3d(34.221936, -117.0330697, 7000.000000)));
        // Graduation is the last run added; after the clear below the list is empty when the
        // method returns.
        runArrayList.add(new SLDataPointEntry(new ClVector2d(381,1569), new ClVector3d(34.222984, -117.0344215, 7000.000000)));
        addRun("Graduation", "9a1ecba8-4bfd-4b26-8496-593350975364", "Snow Valley", 2, 0, runArrayList, 2);
        runArrayList.clear();
    }

    /**
     * Registers no base areas: the method creates an empty list and returns without any add call,
     * matching its comment's count of 0.
     */
    @Override
    protected void bootstrapBaseAreas() {
        // 0 base areas
        ArrayList<SLDataPointEntry> baseAreaArrayList = new ArrayList<SLDataPointEntry>();
    }

    /**
     * Registers no bowl areas: nothing is added before the method returns.
     */
    @Override
    protected void bootstrapBowlAreas() {
        // 0 bowl areas
        ArrayList<SLDataPointEntry> bowlAreaArrayList = new ArrayList<SLDataPointEntry>();
    }

    /**
     * Adds two buildings with the same fill, add and clear cycle as the runs; addBuilding takes a
     * name, identifier, resort name, one numeric argument (0 for both buildings), the point list
     * and its count.
     */
    @Override
    protected void bootstrapBuildings() {
        // 2 buildings
        ArrayList<SLDataPointEntry> buildingArrayList = new ArrayList<SLDataPointEntry>();

        // Snow Valley Base
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(1216,1662), new ClVector3d(34.224156, -117.041376, 7000.000000)));
        // The first two points share the first 3D component 34.224156 and differ only in the
        // second.
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(849,1660), new ClVector3d(34.224156, -117.038477, 7000.000000)));
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(612,1815), new ClVector3d(34.225398, -117.0365962, 7000.000000)));
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(344,1801), new ClVector3d(34.225274, -117.0341324, 7000.000000)));
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(338,1738), new ClVector3d(34.224804, -117.0340503, 7000.000000)));
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(504,1717), new ClVector3d(34.224875, -117.0349128, 7000.000000)));
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(730,1605), new ClVector3d(34.223692, -117.0369084, 7000.000000)));
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(717,1579), new ClVector3d(34.222952, -117.0364685, 7000.000000)));
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(812,1554), new ClVector3d(34.222751, -117.0380242, 7000.000000)));
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(1235,1597), new ClVector3d(34.223105, -117.0415906, 7000.000000)));
        // Ten points and a count of 10, the longest point list in this file; the last point added
        // is not a repeat of the first.
        addBuilding("Snow Valley Base", "5806ac76-c7ea-4a9f-acc1-3ade11b2b22c", "Snow Valley", 0, buildingArrayList, 10);
        // Clearing here keeps the base building's ten points out of Deer Meadow Grille's list.
        buildingArrayList.clear();

        // Deer Meadow Grille
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(436,1455), new ClVector3d(34.220513, -117.035159, 7000.000000)));
        // Deer Meadow Grille's four points lie close together in 2D: the first component stays
        // between 390 and 441, the second between 1411 and 1455.
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(391,1452), new ClVector3d(34.220435, -117.0348488, 7000.000000)));
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(390,1414), new ClVector3d(34.220143, -117.0348649, 7000.000000)));
        buildingArrayList.add(new SLDataPointEntry(new ClVector2d(441,1411), new ClVector3d(34.220172, -117.0351831, 7000.000000)));
        // Four entries, count 4; the clear below leaves the list empty when the method returns.
        addBuilding("Deer Meadow Grille", "a25340ca-4271-4b21-89b7-7da8a395fc9e", "Snow Valley", 0, buildingArrayList, 4);
        buildingArrayList.clear();
    }

    /**
     * Registers no crosscuts: nothing is added before the method returns.
     */
    @Override
    protected void bootstrapCrosscuts() {
        // 0 crosscuts
        ArrayList<SLDataPointEntry> crosscutArrayList = new ArrayList<SLDataPointEntry>();
    }

    /**
     * Registers no hikes: nothing is added before the method returns.
     */
    @Override
    protected void bootstrapHikes() {
        // 0 hikes
        ArrayList<SLDataPointEntry> hikeArrayList = new ArrayList<SLDataPointEntry>();
    }

    /**
     * Adds ten lifts through addLift, which takes a name, identifier, resort name, two numeric
     * arguments, the point list and its count, in the same order addRun takes them.
     */
    @Override
    protected void bootstrapLifts() {
        // 10 lifts
        ArrayList<SLDataPointEntry> liftArrayList = new ArrayList<SLDataPointEntry>();

        // Chair 11
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(845, 413), new ClVector3d(34.206209, -117.0397258, 7000.000000)));
        // For every lift in this method the second 2D component falls from the first point to the
        // last; for Chair 11 it goes from 413 to 191.
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(704, 191), new ClVector3d(34.204168, -117.0365943, 7000.000000)));
        // Both numeric arguments are 0 for seven of the ten lifts; only Chair 9 (1, 0), Chair 6
        // (0, 1) and Chair 10 (1, 1) differ.
        addLift("Chair 11", "edb64198-a8d1-4dfb-bbeb-133f75f0a33f", "Snow Valley", 0, 0, liftArrayList, 2);
        liftArrayList.clear();

        // Chair 1 Snow Valley Express
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(512, 1586), new ClVector3d(34.223856, -117.0353112, 7000.000000)));
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(385, 706), new ClVector3d(34.211340, -117.0351248, 7000.000000)));
        // Chair 1 Snow Valley Express spans the widest range of any lift in the second 2D
        // component, 1586 down to 706, a difference of 880.
        addLift("Chair 1 Snow Valley Express", "b1f258bd-3498-4c34-ac28-00770dcc13c3", "Snow Valley", 0, 0, liftArrayList, 2);
        liftArrayList.clear();

        // Chair 13
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(445, 1633), new ClVector3d(34.224192, -117.0351275, 7000.000000)));
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(197, 1471), new ClVector3d(34.221623, -117.0325124, 7000.000000)));
        // Chair 13's two points, count 2.
        addLift("Chair 13", "ef80f0b7-a689-45b9-8f70-1c0c82e889e0", "Snow Valley", 0, 0, liftArrayList, 2);
        liftArrayList.clear();

        // Chair 12
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(463, 1709), new ClVector3d(34.224558, -117.0351369, 7000.000000)));
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(312, 1671), new ClVector3d(34.224258, -117.0329844, 7000.000000)));
        // Chair 12's two points differ by only 38 in the second 2D component (1709 to 1671).
        addLift("Chair 12", "976884db-0aaa-47b9-af91-c653d72030b0", "Snow Valley", 0, 0, liftArrayList, 2);
        liftArrayList.clear();

        // Chair 8
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(603, 713), new ClVector3d(34.211936, -117.0376409, 7000.000000)));
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(453, 601), new ClVector3d(34.210524, -117.0356896, 7000.000000)));
        // Chair 8's two points, count 2.
        addLift("Chair 8", "bb114a74-5367-4f08-ba52-cb22eae39436", "Snow Valley", 0, 0, liftArrayList, 2);
        liftArrayList.clear();

        // Chair 2
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(631, 1615), new ClVector3d(34.224006, -117.0360381, 7000.000000)));
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(587, 1326), new ClVector3d(34.219976, -117.0361321, 7000.000000)));
        // Chair 2's two points, count 2.
        addLift("Chair 2", "9dc51207-127c-43c7-bc67-2c4c37f279bf", "Snow Valley", 0, 0, liftArrayList, 2);
        liftArrayList.clear();

        // Chair 3
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(400, 1367), new ClVector3d(34.220400, -117.0347115, 7000.000000)));
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(315, 714), new ClVector3d(34.211843, -117.0347906, 7000.000000)));
        // Chair 3 spans 1367 down to 714 in the second 2D component.
        addLift("Chair 3", "d3e688a5-f7d4-411f-93df-fdcb0343e857", "Snow Valley", 0, 0, liftArrayList, 2);
        liftArrayList.clear();

        // Chair 9
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(644, 660), new ClVector3d(34.211623, -117.0382739, 7000.000000)));
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(603, 486), new ClVector3d(34.209241, -117.0374961, 7000.000000)));
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(587, 409), new ClVector3d(34.208001, -117.0370857, 7000.000000)));
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(533, 382), new ClVector3d(34.206762, -117.0366753, 7000.000000)));
        // Chair 9 is the only lift here with more than two points; its second 2D component falls
        // 660, 486, 409, 382, and the count passed is 4.
        addLift("Chair 9", "7ade8c99-e313-4d25-817b-adf4e1fe0ad0", "Snow Valley", 1, 0, liftArrayList, 4);
        liftArrayList.clear();

        // Chair 6
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(593, 1611), new ClVector3d(34.224001, -117.035959, 7000.000000)));
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(566, 1400), new ClVector3d(34.220713, -117.0360126, 7000.000000)));
        // Chair 6 passes 1 as its second numeric argument and 0 as the first.
        addLift("Chair 6", "1373c734-3ed6-439e-80af-a17c31fe4be4", "Snow Valley", 0, 1, liftArrayList, 2);
        liftArrayList.clear();

        // Chair 10
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(669, 392), new ClVector3d(34.206636, -117.0373113, 7000.000000)));
        liftArrayList.add(new SLDataPointEntry(new ClVector2d(601, 187), new ClVector3d(34.204326, -117.0362437, 7000.000000)));
        // Chair 10 passes 1 for both numeric arguments; the clear below leaves the list empty when
        // the method returns.
        addLift("Chair 10", "d520323a-e6e5-4e5f-b55f-91320612100f", "Snow Valley", 1, 1, liftArrayList, 2);
        liftArrayList.clear();
    }

    /**
     * Hands the whole run list to populateRuns, so this hook keeps its inherited signature while
     * the thirty runs stay in one private method.
     */
    @Override
    protected void bootstrapRuns() {
        populateRuns();
    }

    /**
     * Registers no ski areas: nothing is added before the method returns.
     */
    @Override
    protected void bootstrapSkiAreas() {
        // 0 ski areas
        ArrayList<SLDataPointEntry> areaArrayList = new ArrayList<SLDataPointEntry>();
    }
}
