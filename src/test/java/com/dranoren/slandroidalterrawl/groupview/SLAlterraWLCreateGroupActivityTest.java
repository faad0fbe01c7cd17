package com.dranoren.slandroidalterrawl.groupview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SkiTestServer;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidui.SLUtils;
import com.io.wearlynxtracking.DranoRenModule;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Create a group and invite by SMS: the tracking screen's start button opens the new-session
 * screen; sending the invites creates the group on the server, makes it the current group and
 * texts the join link to the people added.
 */
@RunWith(RobolectricTestRunner.class)
public class SLAlterraWLCreateGroupActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        SkiTestServer.start();
    }

    @Test
    public void sendingInvitesCreatesTheGroupAndTextsTheLink() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        DranoRenModule.INSTANCE.init(app, DranoRenModule.BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID);
        DranoRenModule.INSTANCE.registerUser("Kim", "Lee", "kim@example.com", "ext-kim");
        SkiTestServer.waitFor(() -> SLAndroidPlatform.getInstance().isUserLoggedIn());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tracking = DranoRenModule.INSTANCE.getDranoRenFragment(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tracking).commitNow();
        tracking.getView().findViewById(R.id.btn_start_tracking).performClick();
        Intent newSession = shadowOf(host).getNextStartedActivity();

        SLAlterraWLCreateGroupActivity create = Robolectric.buildActivity(SLAlterraWLCreateGroupActivity.class, newSession).setup().get();
        SLAppPrefs.SLRecentContact friend = new SLAppPrefs.SLRecentContact();
        friend.mFirstname = "Jo";
        friend.mDisplay = "Jo";
        friend.mSMSNumber = "5550199";
        EventBus.getDefault().post(new SLUtils.ACTION_CONTACTS_FROM_INVITE(Collections.singletonList(friend)));
        create.findViewById(R.id.btn_send_invites).performClick();
        SkiTestServer.waitFor(() -> SLDataMgr.getInstance().getCurGroup() != null);

        assertNotNull(SLDataMgr.getInstance().getCurGroup());
        String groupGuid = SLDataMgr.getInstance().getCurGroup().guid.guid;
        Intent sms = shadowOf(create).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:5550199"), sms.getData());
        assertEquals(true, sms.getStringExtra("sms_body").endsWith("/" + groupGuid));
    }
}
