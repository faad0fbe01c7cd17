package com.dranoren.slandroidalterrawl.statsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SkiTestServer;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;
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
 * Private leaderboards: a registered user creates one with a friend to invite; the app texts the
 * join link and the leaderboards screen then lists the new board, read back from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SLLeaderboardsTest {
    private static String baseUrl;

    @BeforeClass
    public static void startBackend() throws Exception {
        baseUrl = SkiTestServer.start();
    }

    @Test
    public void createdLeaderboardIsTextedAndListed() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        DranoRenModule.INSTANCE.init(app, DranoRenModule.BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID);
        DranoRenModule.INSTANCE.registerUser("Alex", "Moss", "alex@example.com", "ext-alex");
        SkiTestServer.waitFor(() -> SLAndroidPlatform.getInstance().isUserLoggedIn());
        assertTrue(SLAndroidPlatform.getInstance().isUserLoggedIn());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);

        SLLeaderboardPrivateCreateActivity create = Robolectric.buildActivity(SLLeaderboardPrivateCreateActivity.class).setup().get();
        SLAppPrefs.SLRecentContact friend = new SLAppPrefs.SLRecentContact();
        friend.mFirstname = "Jo";
        friend.mSMSNumber = "5550123";
        friend.mDisplay = "Jo";
        EventBus.getDefault().post(new SLUtils.ACTION_CONTACTS_FROM_INVITE(Collections.singletonList(friend)));
        ((EditText) create.findViewById(R.id.wiv_leaderboard_name)).setText("Friday Crew");
        create.findViewById(R.id.rl_create_leaderboard).performClick();
        SkiTestServer.waitFor(() -> create.isFinishing());

        Intent sms = shadowOf(create).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:5550123"), sms.getData());
        assertTrue(sms.getStringExtra("sms_body").contains(baseUrl + "ski/"));

        SLLeaderboardsActivity list = Robolectric.buildActivity(SLLeaderboardsActivity.class).setup().get();
        RecyclerView boards = list.findViewById(R.id.v_recycler);
        SkiTestServer.waitFor(() -> boards.getAdapter().getItemViewType(0) == 1);
        boards.measure(0, 0);
        boards.layout(0, 0, 1080, 1920);
        assertEquals("Friday Crew", ((TextView) boards.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
