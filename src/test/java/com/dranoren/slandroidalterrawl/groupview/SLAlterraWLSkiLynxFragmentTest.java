/*
 * Starts a tracking session at Snow Valley, feeds one explicit position, and then checks two
 * things: the run matched on SLDataMgr's local user and the tracking fragment's buttons. Sign-in,
 * group creation and position matching each finish asynchronously. SkiTestServer.waitFor holds
 * each step until the previous one has landed.
 */
package com.dranoren.slandroidalterrawl.groupview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SkiTestServer;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLLocationMgr;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.io.wearlynxtracking.DranoRenModule;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Live tracking: with a session started at Snow Valley, a position on the mountain is matched to
 * the run the skier is on, and the tracking screen switches to its stop button.
 */
@RunWith(RobolectricTestRunner.class)
public class SLAlterraWLSkiLynxFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        SkiTestServer.start();
    }

    @Test
    public void positionIsMatchedToTheRunAndShown() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        DranoRenModule.INSTANCE.init(app, DranoRenModule.BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID);
        DranoRenModule.INSTANCE.setCurrentResort("ALT_SNV");
        DranoRenModule.INSTANCE.registerUser("Max", "Ray", "max@example.com", "ext-max");
        SkiTestServer.waitFor(() -> SLAndroidPlatform.getInstance().isUserLoggedIn());
        // A session left by an earlier test is stopped, so the fragment starts in its not-tracking
        // state.
        if (DranoRenModule.INSTANCE.isCurrentlyTracking())
            DranoRenModule.INSTANCE.stopTracking();

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tracking = DranoRenModule.INSTANCE.getDranoRenFragment(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tracking).commitNow();
        // The group is requested directly through SLServerComm instead of through the new-session
        // screen, and the wait below holds until it becomes the current group.
        SLServerComm.getInstance().groupAdd.doGroupAdd(120, DranoRenModule.SNOW_VALLEY_RESORT_GUID);
        SkiTestServer.waitFor(() -> SLDataMgr.getInstance().getCurGroup() != null);

        // On Snake Run, between its second and third points
        SLLocationMgr.getInstance().startExplicitLocation(34.205290, -117.037645);
        // A never-true condition idles the looper for about five seconds, 100 rounds of 50 ms, so
        // the position can be matched.
        SkiTestServer.waitFor(() -> false);

        // The object guid is the run the position was matched to; the next check confirms the same
        // run by its display name.
        assertEquals("33d51520-b674-4aa5-b803-9079191091e3", SLDataMgr.getInstance().userLocal.userLocation.objectGuid);
        assertTrue(SLDataMgr.getInstance().userLocal.userLocation.dataTypeNameString.startsWith("Snake Run"));
        assertEquals(View.VISIBLE, tracking.getView().findViewById(R.id.btn_stop_tracking).getVisibility());
        assertEquals(View.GONE, tracking.getView().findViewById(R.id.btn_start_tracking).getVisibility());
    }
}
