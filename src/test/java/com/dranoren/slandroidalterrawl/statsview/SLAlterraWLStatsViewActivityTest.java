/*
 * Seeds the server with a finished ski day for a user known only by external id. The same external
 * id is then signed in on this device, after the previous user is unregistered. The stats activity
 * is built from the intent the module records on a plain Activity. The test then finds the panel
 * that carries the days, lifts and trails values among the bound rows.
 */
package com.dranoren.slandroidalterrawl.statsview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SkiTestServer;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.io.wearlynxtracking.DranoRenModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Season stats: a user's ski day kept on the server comes back when the user signs in, and the
 * stats screen counts it (days, lifts, trails) for the resort.
 */
@RunWith(RobolectricTestRunner.class)
public class SLAlterraWLStatsViewActivityTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        SkiTestServer.start();
    }

    @Test
    public void seasonPanelsCountTheRestoredDay() throws Exception {
        // A day skied at Snow Valley from another device: one lift (Chair 11) and one run (Snake Run)
        JSONObject user = SkiTestServer.post("users/addwithexternalid.json", new JSONObject().put("external_id", "ext-dana").put("display", "Dana")).getJSONObject("user");
        String now = SLTimeUtil.currentTimeAsServer();
        // There are two completed objects, one with zero vertical and one with 450, matching the
        // day's total of 450; the panel should count one lift and one trail from them.
        JSONArray completed = new JSONArray()
                .put(new JSONObject().put("obj_guid", "edb64198-a8d1-4dfb-bbeb-133f75f0a33f").put("created", now).put("vert_distance", 0))
                .put(new JSONObject().put("obj_guid", "33d51520-b674-4aa5-b803-9079191091e3").put("created", now).put("vert_distance", 450));
        // Of the numbers posted with the day, only its completed entries feed the assertions
        // below; duration, distances and speeds are not checked.
        SkiTestServer.post("skiCompletedGroups/add.json", new JSONObject().put("user_guid", user.getString("guid")).put("group_guid", "day-1")
                .put("resort_guid", DranoRenModule.SNOW_VALLEY_RESORT_GUID).put("created", now).put("duration", 3.5)
                .put("linear_distance", 4.2).put("vert_distance", 450).put("max_speed", 28).put("ave_speed", 12)
                .put("max_altitude", 7800).put("completed", completed).put("persons", new JSONArray()));

        Application app = ApplicationProvider.getApplicationContext();
        DranoRenModule.INSTANCE.init(app, DranoRenModule.BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID);
        DranoRenModule.INSTANCE.setCurrentResort("ALT_SNV");
        // Unregistering first makes registerUser sign in afresh with "ext-dana", the external id
        // the user above was created with, so the seeded day belongs to the signed-in user.
        DranoRenModule.INSTANCE.unregisterUserOnLogOut();
        DranoRenModule.INSTANCE.registerUser("Dana", "Fox", "dana@example.com", "ext-dana");
        SkiTestServer.waitFor(() -> SLAndroidPlatform.getInstance().isUserLoggedIn());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DranoRenModule.INSTANCE.getWLStatsViewActivity(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        SLAlterraWLStatsViewActivity stats = Robolectric.buildActivity(SLAlterraWLStatsViewActivity.class, started).setup().get();
        // The wait runs the full five seconds so the stats fetched after sign-in reach the screen.
        SkiTestServer.waitFor(() -> false);

        RecyclerView panels = stats.findViewById(R.id.v_recycler);
        panels.measure(0, 0);
        // A layout 4000 pixels tall lets the RecyclerView bind enough rows to reach the season
        // panel.
        panels.layout(0, 0, 1080, 4000);
        TextView days = null, lifts = null, trails = null;
        for (int i = 0; i < panels.getChildCount(); i++) {
            // Only the row holding tv_days_value is taken; if no bound row has it, the three views
            // stay null and the asserts below throw.
            if (panels.getChildAt(i).findViewById(R.id.tv_days_value) != null) {
                days = panels.getChildAt(i).findViewById(R.id.tv_days_value);
                lifts = panels.getChildAt(i).findViewById(R.id.tv_lifts_value);
                trails = panels.getChildAt(i).findViewById(R.id.tv_trails_value);
            }
        }
        // The expected values are one day, one lift and one trail: the single day counts once, and
        // each completed entry counts once in its kind.
        assertEquals("1", days.getText().toString());
        assertEquals("1", lifts.getText().toString());
        assertEquals("1", trails.getText().toString());
    }
}
