/*
 * Posts three sessions for one user to the test server, signs in, and compares the season summary
 * the module downloads. The sessions are all created now, and each has a different vertical and
 * set of completed objects. This shows how the summary merges dates, adds up sessions, and leaves
 * out a session with nothing completed.
 */
package com.dranoren.slandroidplatform.datamgr;

import static org.junit.Assert.assertEquals;

import com.dranoren.slandroidalterrawl.SkiTestServer;
import com.io.wearlynxtracking.DranoRenModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The season summary that the app reads (DranoRenModule.getSeasonSummaryStats): sessions on the
 * same date count as one day, lifts and vertical add up over the sessions, and a session with no
 * lift or run completed doesn't count.
 */
@RunWith(RobolectricTestRunner.class)
public class SLSkiSeasonDisplayTest {
    private static final String CHAIR_11 = "edb64198-a8d1-4dfb-bbeb-133f75f0a33f";
    private static final String SNAKE_RUN = "33d51520-b674-4aa5-b803-9079191091e3";

    /**
     * Posts one completed group stamped with the current server time, with one completed entry per
     * object id and an empty persons list.
     */
    private static void session(String user, String guid, String resort, int vertical, String... objects) throws Exception {
        String now = SLTimeUtil.currentTimeAsServer();
        JSONArray completed = new JSONArray();
        for (String obj : objects)
            completed.put(new JSONObject().put("obj_guid", obj).put("created", now));
        SkiTestServer.post("skiCompletedGroups/add.json", new JSONObject().put("user_guid", user).put("group_guid", guid)
                .put("resort_guid", resort).put("created", now).put("vert_distance", vertical)
                .put("completed", completed).put("persons", new JSONArray()));
    }

    @Test
    public void seasonAddsSessionsWithRunsAndCountsDatesOnce() throws Exception {
        SkiTestServer.start();
        String ivy = SkiTestServer.post("users/addwithexternalid.json", new JSONObject().put("external_id", "ext-ivy").put("display", "Ivy")).getJSONObject("user").getString("guid");
        // Worked case: the morning session has 300 vertical and two objects, the afternoon has 500
        // and one object, and the idle session has 1000 and none. Only the first two count, so the
        // vertical is 300 + 500 = 800, and all three share one date, giving 1 day.
        session(ivy, "ivy-morning", DranoRenModule.SNOW_VALLEY_RESORT_GUID, 300, CHAIR_11, SNAKE_RUN);
        session(ivy, "ivy-afternoon", DranoRenModule.SNOW_VALLEY_RESORT_GUID, 500, CHAIR_11);
        session(ivy, "ivy-idle", DranoRenModule.SNOW_VALLEY_RESORT_GUID, 1000);

        SkiTestServer.signIn("ALT_SNV", "Ivy", "Ng", "ext-ivy");
        // The summary loads without waiting for it to finish, so the wait ends on the first
        // nonzero day count.
        SkiTestServer.waitFor(() -> DranoRenModule.INSTANCE.getSeasonSummaryStats().getDays() > 0);
        // The comparison relies on equals of DranoRenSeasonSummaryStats across days, lifts and
        // vertical.
        assertEquals(new DranoRenModule.DranoRenSeasonSummaryStats(1, 2, 800f), DranoRenModule.INSTANCE.getSeasonSummaryStats());
    }
}
