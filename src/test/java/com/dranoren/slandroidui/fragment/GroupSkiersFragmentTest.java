/*
 * Checks that the group skiers list shows a friend who joined the current session from elsewhere,
 * along with the run that friend is on. The test starts a session for the signed-in user, then
 * uses the server's endpoints to create the friend, join them to the group and post their
 * location. It then queries the group, waits for it to report the friend, and adds the fragment to
 * a host activity. Finally it lays the list out by hand and reads the second row.
 */
package com.dranoren.slandroidui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.dranoren.slandroidalterrawl.SkiTestServer;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidui.R;
import com.io.wearlynxtracking.DranoRenModule;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Group skiers list: a friend who joined the session on another phone, skiing Snake Run, is read
 * from the session's server and listed under the user with where they are.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSkiersFragmentTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        SkiTestServer.start();
    }

    @Test
    public void listsTheGroupsSkiersWithTheirPlace() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        DranoRenModule.INSTANCE.init(app, DranoRenModule.BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID);
        // The resort is set before the session starts, so the posted object id can be looked up as
        // a Snow Valley run.
        DranoRenModule.INSTANCE.setCurrentResort("ALT_SNV");
        DranoRenModule.INSTANCE.registerUser("Ana", "Ruiz", "ana@example.com", "ext-ana");
        SkiTestServer.waitFor(() -> SLAndroidPlatform.getInstance().isUserLoggedIn());
        // The module is shared, so a session left tracking is stopped before a new group is added.
        if (DranoRenModule.INSTANCE.isCurrentlyTracking())
            DranoRenModule.INSTANCE.stopTracking();
        SLServerComm.getInstance().groupAdd.doGroupAdd(120, DranoRenModule.SNOW_VALLEY_RESORT_GUID);
        SkiTestServer.waitFor(() -> SLDataMgr.getInstance().getCurGroup() != null);
        // The session's group guid is what the join and location endpoints below are addressed to.
        String groupGuid = SLDataMgr.getInstance().getCurGroup().guid.guid;

        String friend = SkiTestServer.post("users/addwithexternalid.json", new JSONObject().put("external_id", "ext-ben").put("display", "Ben")).getJSONObject("user").getString("guid");
        SkiTestServer.post("groups/join_group/" + groupGuid + ".json", new JSONObject().put("user_guid", friend));
        // The friend's place is posted as the Snake Run object id with a percentage along it.
        // Latitude and longitude are each sent as a whole part and a decimal part.
        SkiTestServer.post("group_users/add_location/" + groupGuid + ".json", new JSONObject().put("user_guid", friend)
                .put("obj_guid", "33d51520-b674-4aa5-b803-9079191091e3").put("percentage", "50")
                .put("latitude", "34").put("latitude_dec", "0.205290").put("longitude", "-117").put("longitude_dec", "-0.037645"));
        // The join and location happened only on the server, so the group is queried to bring them
        // into the data manager.
        SLServerComm.getInstance().groupQuery.doGroupQuery();
        // The wait ends once the group reports one user, the friend read back from the server. The
        // list still shows two rows, with the friend second.
        SkiTestServer.waitFor(() -> SLDataMgr.getInstance().getCurGroup().numUsers() == 1);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GroupSkiersFragment skiers = new GroupSkiersFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, skiers).commitNow();
        skiers.update();
        // The list has had no layout pass, so it is measured and laid out by hand at 1080 by 1920
        // to make its rows exist.
        skiers.binding.vRecycler.measure(0, 0);
        skiers.binding.vRecycler.layout(0, 0, 1080, 1920);

        // Row 0 is the signed-in user and row 1 is the friend, which is why index 1 is read.
        assertEquals(2, skiers.binding.vRecycler.getChildCount());
        TextView name = skiers.binding.vRecycler.getChildAt(1).findViewById(R.id.tv_skier_name);
        TextView place = skiers.binding.vRecycler.getChildAt(1).findViewById(R.id.tv_skier_location);
        assertEquals("Ben", name.getText().toString());
        // The location shows the run's name, resolved from the posted object id.
        assertEquals("Snake Run", place.getText().toString());
    }
}
