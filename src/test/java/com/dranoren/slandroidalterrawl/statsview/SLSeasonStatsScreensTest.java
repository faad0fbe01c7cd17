/*
 * Tests the season stats screens against the test ski server, with one day posted once for the
 * whole class. Each test signs Eve in and waits until the season summary reports that day. It then
 * opens the stats activity from the intent the module starts, taps one panel with tapPanel, and
 * builds the activity that panel started. The server day is state shared by all four tests, and
 * openStats must run before tapPanel because tapPanel reads that screen's panel list.
 */
package com.dranoren.slandroidalterrawl.statsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SkiTestServer;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidresortinfo.info.SLResortInfoMgr;
import com.io.wearlynxtracking.DranoRenModule;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens behind the season stats: a day kept on the server (Chair 11, Snake Run, Show Me,
 * skied with Ben) is listed by the days panel, opened by the recent-day panel, counted per run by
 * the trails panel; the achievements panel lists the resort's achievements from its resort info.
 */
@RunWith(RobolectricTestRunner.class)
public class SLSeasonStatsScreensTest {
    /**
     * These ids are posted as the day's completed objects. The assertions expect the screens to
     * show them by name: one counted as a lift and two as trails.
     */
    private static final String CHAIR_11 = "edb64198-a8d1-4dfb-bbeb-133f75f0a33f";
    private static final String SNAKE_RUN = "33d51520-b674-4aa5-b803-9079191091e3";
    private static final String SHOW_ME = "79706c0b-4bdc-4447-96d9-f41d92fa64bf";

    /**
     * Runs once before any test, so Eve's single day already exists on the server when each test
     * signs her in.
     */
    @BeforeClass
    public static void keepADayOnTheServer() throws Exception {
        SkiTestServer.start();
        // The external id "ext-eve" is the same one openStats signs in with, so the posted day
        // belongs to the signed-in user.
        String user = SkiTestServer.post("users/addwithexternalid.json", new JSONObject().put("external_id", "ext-eve").put("display", "Eve")).getJSONObject("user").getString("guid");
        String now = SLTimeUtil.currentTimeAsServer();
        JSONArray completed = new JSONArray();
        // Each object gets the same created time and a vert_distance of 200.
        for (String obj : Arrays.asList(CHAIR_11, SNAKE_RUN, SHOW_ME))
            completed.put(new JSONObject().put("obj_guid", obj).put("created", now).put("vert_distance", 200));
        JSONArray persons = new JSONArray().put(new JSONObject().put("user_guid", "friend-ben").put("firstname", "Ben").put("lastname", "Ruiz").put("email", "ben@example.com"));
        // The day carries one person, Ben Ruiz, which the detail screen is expected to show as
        // "Ben R".
        SkiTestServer.post("skiCompletedGroups/add.json", new JSONObject().put("user_guid", user).put("group_guid", "day-eve")
                .put("resort_guid", DranoRenModule.SNOW_VALLEY_RESORT_GUID).put("created", now).put("duration", 4)
                .put("linear_distance", 6.5).put("vert_distance", 400).put("max_speed", 30).put("ave_speed", 14)
                .put("max_altitude", 7800).put("completed", completed).put("persons", persons));
    }

    /** Eve signed in at Snow Valley, her stats screen opened as the app opens it. */
    private static SLAlterraWLStatsViewActivity openStats() throws Exception {
        // Signing in starts the season download without waiting for it to finish, so the wait
        // below is needed.
        SkiTestServer.signIn("ALT_SNV", "Eve", "Stone", "ext-eve");
        // The screens read the season summary, so they are opened only once it counts the posted
        // day.
        SkiTestServer.waitFor(() -> DranoRenModule.INSTANCE.getSeasonSummaryStats().getDays() == 1);
        // getWLStatsViewActivity starts the stats screen from this bare host, and the host's
        // shadow queues the resulting intent for the next line.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DranoRenModule.INSTANCE.getWLStatsViewActivity(home);
        return Robolectric.buildActivity(SLAlterraWLStatsViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps the stats panel that holds the view of the given id, and gives the screen it opens. */
    private static Intent tapPanel(Activity stats, int id, boolean wholePanel) {
        RecyclerView panels = stats.findViewById(R.id.v_recycler);
        SkiTestServer.texts(panels, R.id.tv_title);
        // Every panel holding a view with the id gets a click. The intent returned is the next one
        // the shadow has queued.
        for (int i = 0; i < panels.getChildCount(); i++) {
            View view = panels.getChildAt(i).findViewById(id);
            // Some panels handle the tap on the whole row rather than on the inner view, so
            // wholePanel picks which of the two gets the click.
            if (view != null)
                (wholePanel ? panels.getChildAt(i) : view).performClick();
        }
        return shadowOf(stats).getNextStartedActivity();
    }

    @Test
    public void daysPanelListsTheDay() throws Exception {
        Intent days = tapPanel(openStats(), R.id.v_days, false);

        SLStatsDayListActivity list = Robolectric.buildActivity(SLStatsDayListActivity.class, days).setup().get();
        List<String> rows = SkiTestServer.texts(list.findViewById(R.id.v_recycler), R.id.tv_title);
        assertEquals(1, rows.size());
        // Only the counts and the vertical number at the start of the row are checked: 1 lift and
        // 2 trails from the three objects.
        assertTrue(rows.get(0), rows.get(0).startsWith("1 Lift, 2 Trails, 400 "));
    }

    @Test
    public void recentDayOpensItsRunsAndFriends() throws Exception {
        Intent day = tapPanel(openStats(), R.id.tv_view_details, true);

        SLStatsDayDetailActivity detail = Robolectric.buildActivity(SLStatsDayDetailActivity.class, day).setup().get();
        RecyclerView panels = detail.findViewById(R.id.v_recycler);
        List<String> titles = SkiTestServer.texts(panels, R.id.tv_title);
        // The titles are checked with containsAll because the detail list also holds other panels'
        // titles.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Chair 11", "Snake Run", "Show Me")));
        // The person's first name is followed by the initial of the last name, so "Ben" and "Ruiz"
        // give "Ben R".
        assertEquals(Arrays.asList("Ben R"), SkiTestServer.texts(panels, R.id.tv_name));
    }

    @Test
    public void trailsPanelCountsEachRun() throws Exception {
        Intent runs = tapPanel(openStats(), R.id.v_trails, false);

        SLStatsObjListActivity list = Robolectric.buildActivity(SLStatsObjListActivity.class, runs).setup().get();
        RecyclerView rows = list.findViewById(R.id.v_recycler);
        // Chair 11 is missing from the trails list, and each trail was completed once, which gives
        // "1X" per row.
        assertEquals(Arrays.asList("Show Me", "Snake Run"), SkiTestServer.texts(rows, R.id.tv_title));
        assertEquals(Arrays.asList("1X", "1X"), SkiTestServer.texts(rows, R.id.tv_detail));
    }

    @Test
    public void achievementsPanelListsTheResortsAchievements() throws Exception {
        SLAlterraWLStatsViewActivity stats = openStats();
        // The achievements come from the resort info, so the panel is tapped only once that info
        // is valid.
        SkiTestServer.waitFor(() -> SLResortInfoMgr.getInstance().isResortInfoValid());
        Intent achievements = tapPanel(stats, R.id.v_achievement, true);

        SLAchievementsActivity list = Robolectric.buildActivity(SLAchievementsActivity.class, achievements).setup().get();
        RecyclerView rows = list.findViewById(R.id.v_recycler);
        assertEquals(Arrays.asList("Snake Charmer"), SkiTestServer.texts(rows, R.id.tv_title));
        // The day completed no achievement, so the first row's completed mark stays invisible.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.iv_completed).getVisibility());
    }
}
