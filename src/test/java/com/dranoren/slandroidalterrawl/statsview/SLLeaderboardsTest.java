/*
 * Exercises private leaderboards against the local backend from two sides. Helpers post straight
 * to the server to act as other people's phones, creating users, ski days, boards and joins. The
 * signed-in user acts through the app's screens. Screens are built from the intents Robolectric
 * records, and their lists are read through SkiTestServer.texts. Outcomes are checked in the UI
 * and again by asking the server. Users and boards stay in the one backend across tests, so each
 * test uses its own external ids and board names, and lookups by name match a single board.
 */
package com.dranoren.slandroidalterrawl.statsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SkiTestServer;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidresortinfo.info.SLLeaderboardMgr;
import com.dranoren.slandroidui.SLUtils;
import com.io.wearlynxtracking.DranoRenModule;

import java.util.Arrays;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Private leaderboards: a registered user creates one with a friend to invite; the app texts the
 * join link and the leaderboards screen then lists the new board, read back from the server. A
 * join link joins a friend's board; its detail ranks the members' season; leaving drops the user
 * from it on the server. A join link needs a signed-in user, and an unknown one shows an error.
 */
@RunWith(RobolectricTestRunner.class)
public class SLLeaderboardsTest {
    /**
     * The backend's base URL is kept to check that texted join links point at its ski path.
     */
    private static String baseUrl;

    @BeforeClass
    public static void startBackend() throws Exception {
        baseUrl = SkiTestServer.start();
    }

    @Test
    public void createdLeaderboardIsTextedAndListed() throws Exception {
        SkiTestServer.signIn("ALT_SNV", "Alex", "Moss", "ext-alex");
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);

        SLLeaderboardPrivateCreateActivity create = Robolectric.buildActivity(SLLeaderboardPrivateCreateActivity.class).setup().get();
        SLAppPrefs.SLRecentContact friend = new SLAppPrefs.SLRecentContact();
        friend.mFirstname = "Jo";
        friend.mSMSNumber = "5550123";
        friend.mDisplay = "Jo";
        // The picked contacts are delivered to the create screen built above, which is already
        // listening.
        EventBus.getDefault().post(new SLUtils.ACTION_CONTACTS_FROM_INVITE(Collections.singletonList(friend)));
        ((EditText) create.findViewById(R.id.wiv_leaderboard_name)).setText("Friday Crew");
        create.findViewById(R.id.rl_create_leaderboard).performClick();
        // Waits until the screen finishes, which happens after the server call and the SMS intent
        // checked below.
        SkiTestServer.waitFor(() -> create.isFinishing());

        Intent sms = shadowOf(create).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:5550123"), sms.getData());
        // The join link is built on the backend's ski URL, that is, the base URL followed by
        // "ski/".
        assertTrue(sms.getStringExtra("sms_body").contains(baseUrl + "ski/"));

        // The user is new, so once boards() sees the title, an exact one-item list shows this is
        // the user's only board.
        assertEquals(Arrays.asList("Friday Crew"), SkiTestServer.texts(boards("Friday Crew").findViewById(R.id.v_recycler), R.id.tv_title));
    }

    /** A board made by Zoe on her phone, with a day of 900 ft kept for her; gives its guid. */
    private static String zoesBoard(String name) throws Exception {
        // The board name goes into the owner's external id, so each board gets its own owner with
        // one 900 ft day.
        String zoe = skier("ext-zoe-" + name, "Zoe", "Kay", 900);
        // The guid is read from result.leaderboard.guid in the create reply.
        return SkiTestServer.post("leaderboards/create.json", new JSONObject().put("name", name).put("user_guid", zoe)
                .put("resort_guid", DranoRenModule.SNOW_VALLEY_RESORT_GUID)).getJSONObject("result").getJSONObject("leaderboard").getString("guid");
    }

    /** A skier known to the server, with one day of the given vertical; gives the user's guid. */
    private static String skier(String externalId, String first, String last, int vertical) throws Exception {
        String guid = SkiTestServer.post("users/addwithexternalid.json", new JSONObject().put("external_id", externalId).put("display", first).put("lastname", last)).getJSONObject("user").getString("guid");
        String now = SLTimeUtil.currentTimeAsServer();
        // group_guid comes from the external id, so each skier's day is a separate record;
        // num_lifts is sent as 2, but only the vertical is asserted.
        SkiTestServer.post("skiCompletedGroups/add.json", new JSONObject().put("user_guid", guid).put("group_guid", "day-" + externalId)
                .put("resort_guid", DranoRenModule.SNOW_VALLEY_RESORT_GUID).put("created", now).put("vert_distance", vertical)
                .put("num_lifts", 2).put("completed", new JSONArray()).put("persons", new JSONArray()));
        return guid;
    }

    /** The names of the boards that the server lists for the signed-in user. */
    private static String boardsOfUser() throws Exception {
        // Returns the whole top.json reply as a string, so callers test for a name with contains
        // instead of parsing it.
        return SkiTestServer.post("leaderboards/top.json", new JSONObject().put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid)).toString();
    }

    /** The leaderboards screen, as the stats screen's leaderboards panel opens it. */
    private static SLLeaderboardsActivity boards(String shown) throws Exception {
        SLLeaderboardsActivity list = Robolectric.buildActivity(SLLeaderboardsActivity.class).setup().get();
        // Waiting for the title keeps the list from being read before the asynchronous board query
        // fills it.
        SkiTestServer.waitFor(() -> SkiTestServer.texts(list.findViewById(R.id.v_recycler), R.id.tv_title).contains(shown));
        return list;
    }

    /** The detail of a board that the user is in, opened from the leaderboards screen. */
    private static SLLeaderboardPrivateDetailActivity detail(String name) throws Exception {
        SLLeaderboardsActivity list = boards(name);
        RecyclerView rows = list.findViewById(R.id.v_recycler);
        // The row to click is picked by the position of the name among the titles that texts()
        // reads.
        rows.getChildAt(SkiTestServer.texts(rows, R.id.tv_title).indexOf(name)).performClick();
        return Robolectric.buildActivity(SLLeaderboardPrivateDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void joinLinkJoinsTheBoard() throws Exception {
        String board = zoesBoard("Powder Hounds");
        SkiTestServer.signIn("ALT_SNV", "Sam", "Lowe", "ext-sam");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        // Returns true because a user is signed in and the join screen was started;
        // joinLinkNeedsASignedInUser covers the false case.
        assertTrue(DranoRenModule.INSTANCE.launchLeaderboardJoinActivity(home, board));
        SLLeaderboardsActivity list = Robolectric.buildActivity(SLLeaderboardsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        SkiTestServer.waitFor(() -> SkiTestServer.texts(list.findViewById(R.id.v_recycler), R.id.tv_title).contains("Powder Hounds"));

        // The toast confirms that the join went through before the list was checked.
        assertEquals("Leaderboard joined", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Powder Hounds"), SkiTestServer.texts(list.findViewById(R.id.v_recycler), R.id.tv_title));
        assertTrue(boardsOfUser().contains("Powder Hounds"));
    }

    @Test
    public void detailRanksTheMembersVerticalAndRefreshes() throws Exception {
        String board = zoesBoard("Vert Club");
        SkiTestServer.signIn("ALT_SNV", "Tia", "Moss", "ext-tia");
        // The user joins on the server rather than through a link, so the detail opens with the
        // user already a member.
        SkiTestServer.post("leaderboards/join/" + board + ".json", new JSONObject().put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid));
        SLLeaderboardPrivateDetailActivity detail = detail("Vert Club");
        RecyclerView rows = detail.findViewById(R.id.v_recycler);
        // Rows are ranked by season vertical: the owner's 900 ft comes ahead of the signed-in
        // user, who has no day recorded.
        assertEquals(Arrays.asList("Zoe K.", "Tia M."), SkiTestServer.texts(rows, R.id.tv_name));

        // Uma joins on her phone; the pull to refresh reads the board again
        SkiTestServer.post("leaderboards/join/" + board + ".json", new JSONObject().put("user_guid", skier("ext-uma", "Uma", "Diaz", 1500)));
        SLLeaderboardMgr.getInstance().doPrivateLeaderboardQuery();
        // The wait ends when a third row is bound; the new member's 1500 ft then ranks first,
        // ahead of 900 and the user with none.
        SkiTestServer.waitFor(() -> SkiTestServer.texts(rows, R.id.tv_name).size() == 3);
        assertEquals(Arrays.asList("Uma D.", "Zoe K.", "Tia M."), SkiTestServer.texts(rows, R.id.tv_name));
    }

    @Test
    public void leavingDropsTheUserFromTheBoard() throws Exception {
        String board = zoesBoard("Night Owls");
        SkiTestServer.signIn("ALT_SNV", "Vera", "Nash", "ext-vera");
        SkiTestServer.post("leaderboards/join/" + board + ".json", new JSONObject().put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid));
        SLLeaderboardPrivateDetailActivity detail = detail("Night Owls");

        detail.findViewById(R.id.rl_leave_leaderboard).performClick();
        // Leaving asks for confirmation first, and the dialog may only appear after a looper pass.
        SkiTestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the leave request's main-thread work before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(detail.isFinishing());
        // The board is gone from the local manager here and from the server's list for the user
        // below.
        assertNull(SLLeaderboardMgr.getInstance().getPrivateLeaderboard(board));
        assertFalse(boardsOfUser().contains("Night Owls"));
    }

    @Test
    public void joinLinkNeedsASignedInUser() throws Exception {
        SkiTestServer.signIn("ALT_SNV", "Wyn", "Hart", "ext-wyn");
        // Signing out right after signing in leaves no user, which is the state in which the join
        // link must be refused.
        DranoRenModule.INSTANCE.unregisterUserOnLogOut();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        // The board exists on the server, so the false result comes from the missing user and not
        // from an unknown guid.
        assertFalse(DranoRenModule.INSTANCE.launchLeaderboardJoinActivity(home, zoesBoard("Locked Out")));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void unknownJoinLinkShowsAnError() throws Exception {
        SkiTestServer.signIn("ALT_SNV", "Xan", "Ives", "ext-xan");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Even an unknown guid starts the leaderboards screen; the error appears only after the
        // join request fails there.
        DranoRenModule.INSTANCE.launchLeaderboardJoinActivity(home, "no-such-board");
        Robolectric.buildActivity(SLLeaderboardsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SkiTestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The text is read from the dialog's standard android.R.id.message view.
        assertEquals("Error connecting to server", message.getText().toString());
    }
}
