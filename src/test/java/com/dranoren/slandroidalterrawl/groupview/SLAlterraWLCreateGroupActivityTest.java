/*
 * Drives the new-session flow against the backend that SkiTestServer runs locally. Each test signs
 * a user in through DranoRenModule. Most tests host the module's tracking fragment in a bare
 * AppCompatActivity and build each screen it opens from the intent Robolectric recorded. People to
 * invite arrive by a posted EventBus contact event, by the add-number screen, or from a recent
 * invite kept in SLAppPrefs. Results are checked on SLDataMgr's current group, on the recorded SMS
 * intent, and on the server through SkiTestServer.post. The module and the data managers live for
 * the whole process, so a group or user left by an earlier test can still be present.
 */
package com.dranoren.slandroidalterrawl.groupview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SkiTestServer;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidui.SLUtils;
import com.io.wearlynxtracking.DranoRenModule;

import java.util.Arrays;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Create a group and invite by SMS: the tracking screen's start button opens the new-session
 * screen; sending the invites creates the group on the server, makes it the current group and
 * texts the join link to the people added; people come from a typed number or a recent invite.
 * An empty group is created only once confirmed; an invitation to an unknown group keeps the
 * current one.
 */
@RunWith(RobolectricTestRunner.class)
public class SLAlterraWLCreateGroupActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Starting once per class is enough: SkiTestServer keeps one backend for the process and
        // sets the ski URLs only on its first start.
        SkiTestServer.start();
    }

    @Test
    public void sendingInvitesCreatesTheGroupAndTextsTheLink() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        DranoRenModule.INSTANCE.init(app, DranoRenModule.BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID);
        // Registration finishes asynchronously, so nothing is opened until isUserLoggedIn turns
        // true.
        DranoRenModule.INSTANCE.registerUser("Kim", "Lee", "kim@example.com", "ext-kim");
        SkiTestServer.waitFor(() -> SLAndroidPlatform.getInstance().isUserLoggedIn());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tracking = DranoRenModule.INSTANCE.getDranoRenFragment(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tracking).commitNow();
        // The click only records the new-session intent on the host; the next line takes it so
        // that the activity can be built with the same extras.
        tracking.getView().findViewById(R.id.btn_start_tracking).performClick();
        Intent newSession = shadowOf(host).getNextStartedActivity();

        SLAlterraWLCreateGroupActivity create = Robolectric.buildActivity(SLAlterraWLCreateGroupActivity.class, newSession).setup().get();
        SLAppPrefs.SLRecentContact friend = new SLAppPrefs.SLRecentContact();
        friend.mFirstname = "Jo";
        friend.mDisplay = "Jo";
        friend.mSMSNumber = "5550199";
        // This is a plain, non-sticky post, so only the screen already built above receives these
        // picked contacts.
        EventBus.getDefault().post(new SLUtils.ACTION_CONTACTS_FROM_INVITE(Collections.singletonList(friend)));
        create.findViewById(R.id.btn_send_invites).performClick();
        // The SMS follows the made group (an earlier test's group may still be the current one).
        SkiTestServer.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);

        // The guid is read only after the SMS intent appears, so it is the newly made group; the
        // texted link has to end with it, for example "/abc" for the guid "abc".
        assertNotNull(SLDataMgr.getInstance().getCurGroup());
        String groupGuid = SLDataMgr.getInstance().getCurGroup().guid.guid;
        Intent sms = shadowOf(create).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:5550199"), sms.getData());
        assertEquals(true, sms.getStringExtra("sms_body").endsWith("/" + groupGuid));
    }

    /** The new-session screen, as the app opens it through DranoRenModule.triggerStartTracking. */
    private static SLAlterraWLCreateGroupActivity newSession(String first, String externalId) throws Exception {
        // signIn unregisters the previous user first, so each test that uses this helper works
        // with its own account.
        SkiTestServer.signIn("ALT_SNV", first, "Lee", externalId);
        // Tracking state is shared by the whole process, so any session left by an earlier test is
        // stopped and triggerStartTracking begins from the idle state that the next lines expect.
        if (DranoRenModule.INSTANCE.isCurrentlyTracking())
            DranoRenModule.INSTANCE.stopTracking();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tracking = DranoRenModule.INSTANCE.getDranoRenFragment(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tracking).commitNow();
        DranoRenModule.INSTANCE.triggerStartTracking(tracking);
        // triggerStartTracking only records the intent on the host; building the activity from it
        // gives the screen the app would show.
        return Robolectric.buildActivity(SLAlterraWLCreateGroupActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void typedNumberIsInvited() throws Exception {
        SLAlterraWLCreateGroupActivity create = newSession("Ray", "ext-ray");
        create.findViewById(R.id.btn_add_number).performClick();
        SLAlterraWLAddNumberActivity addNumber = Robolectric.buildActivity(SLAlterraWLAddNumberActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
        ((EditText) addNumber.findViewById(com.dranoren.slandroidui.R.id.et_input)).setText("555-0142");
        addNumber.findViewById(R.id.tv_button).performClick();
        assertTrue(addNumber.isFinishing());
        // The typed "555-0142" is listed as "5550142", with its dash stripped.
        assertEquals(Arrays.asList("5550142"), SkiTestServer.texts(create.findViewById(R.id.v_recycler), R.id.tv_phone));

        create.findViewById(R.id.btn_send_invites).performClick();
        SkiTestServer.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        assertEquals(Uri.parse("smsto:5550142"), shadowOf(create).getNextStartedActivity().getData());
        // Sending also saves the invite in SLAppPrefs' recent invites; the number sits in the
        // first contact of the first entry.
        assertEquals("5550142", SLAppPrefs.getInstance().getRecentInvites().get(0).maContacts.get(0).mSMSNumber);
    }

    @Test
    public void recentInviteBringsItsPeopleBack() throws Exception {
        SLAppPrefs.SLRecentContact jo = new SLAppPrefs.SLRecentContact();
        jo.mFirstname = "Jo";
        jo.mSMSNumber = "5550199";
        SLAppPrefs.SLRecentInvite invite = new SLAppPrefs.SLRecentInvite();
        invite.mTimestamp = SLTimeUtil.currentTimeAsServer();
        invite.maContacts.add(jo);
        // Replacing the whole recent-invite list means the screen shows only this invite, whatever
        // earlier tests saved.
        SLAppPrefs.getInstance().setRecentInvites(Collections.singletonList(invite));
        SLAlterraWLCreateGroupActivity create = newSession("Una", "ext-una");
        // The contacts permission is granted before the recent-invites screen is opened from the
        // button below.
        shadowOf(create.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);

        create.findViewById(R.id.btn_add_recent).performClick();
        SLAlterraWLRecentInvitesActivity recent = Robolectric.buildActivity(SLAlterraWLRecentInvitesActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
        RecyclerView invites = recent.findViewById(R.id.v_recycler);
        assertEquals(Arrays.asList("Jo"), SkiTestServer.texts(invites, R.id.tv_name));
        // Clicking the row picks the whole invite; the screen should then finish and hand its
        // people back to the create screen.
        invites.getChildAt(0).performClick();

        assertTrue(recent.isFinishing());
        RecyclerView people = create.findViewById(R.id.v_recycler);
        // The create screen upper-cases the first name, so "Jo" appears as "JO", while the number
        // is left unchanged.
        assertEquals(Arrays.asList("JO"), SkiTestServer.texts(people, R.id.tv_name));
        assertEquals(Arrays.asList("5550199"), SkiTestServer.texts(people, R.id.tv_phone));
    }

    @Test
    public void emptyGroupIsCreatedOnlyOnceConfirmed() throws Exception {
        SLAlterraWLCreateGroupActivity create = newSession("Vic", "ext-vic");
        create.findViewById(R.id.btn_send_invites).performClick();
        // With nobody added, the send click only asks for confirmation, so no group exists yet.
        assertNull(SLDataMgr.getInstance().getCurGroup());

        // Confirming creates the group, and the screen then finishes without starting any SMS, as
        // the null next intent shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SkiTestServer.waitFor(() -> create.isFinishing());
        assertTrue(create.isFinishing());
        assertNull(shadowOf(create).getNextStartedActivity());
        String groupGuid = SLDataMgr.getInstance().getCurGroup().guid.guid;
        // Reading the group back from the server checks that the signed-in user is stored as its
        // first member, not only in the local copy.
        JSONObject kept = SkiTestServer.post("groups/view_group/" + groupGuid + ".json", new JSONObject()).getJSONObject("group");
        assertEquals(SLDataMgr.getInstance().userLocal.guid.guid, kept.getJSONArray("users").getJSONObject(0).getString("guid"));
    }

    @Test
    public void invitationToAnUnknownGroupKeepsTheCurrentOne() throws Exception {
        SkiTestServer.signIn("ALT_SNV", "Wes", "Lee", "ext-wes");
        // When no session is running, the test requests a group for the Snow Valley resort guid
        // itself; otherwise the running session's group serves as the current one.
        if (!DranoRenModule.INSTANCE.isCurrentlyTracking())
            SLServerComm.getInstance().groupAdd.doGroupAdd(60, DranoRenModule.SNOW_VALLEY_RESORT_GUID);
        SkiTestServer.waitFor(() -> SLDataMgr.getInstance().getCurGroup() != null);
        String own = SLDataMgr.getInstance().getCurGroup().guid.guid;
        Fragment tracking = DranoRenModule.INSTANCE.getDranoRenFragment(false);

        DranoRenModule.INSTANCE.setCurrentGroupGuidToInvitedUser(tracking, "no-such-group");
        // A condition that never holds makes waitFor idle the main looper for all 100 rounds of 50
        // ms, about five seconds, so the reply to the invitation has time to arrive.
        SkiTestServer.waitFor(() -> false);

        // The module must still report the group that was current before the invitation.
        assertTrue(DranoRenModule.INSTANCE.isCurrentGroupAndNewGroupSame(own));
    }
}
