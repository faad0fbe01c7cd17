/*
 * Checks that starting a ski session starts the location service, and that the service's
 * foreground notification names the session's resort. The test sets up the module and registers a
 * user, then clears any tracking already running and adds a session at Snow Valley. It reads the
 * service intent the application queued and builds the service from it with Robolectric.
 */
package com.dranoren.slandroidplatform.datamgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dranoren.slandroidalterrawl.SkiTestServer;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.io.wearlynxtracking.DranoRenModule;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Tracking service: starting a session starts the location service, whose ongoing notification
 * says the day is being tracked at the session's resort.
 */
@RunWith(RobolectricTestRunner.class)
public class SLLocationServiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        SkiTestServer.start();
    }

    @Test
    public void sessionStartsTheTrackingService() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The app is set up for a different resort than the session's, so the notification text
        // must come from the session's resort, Snow Valley.
        DranoRenModule.INSTANCE.init(app, DranoRenModule.BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID);
        DranoRenModule.INSTANCE.registerUser("Lou", "Park", "lou@example.com", "ext-lou");
        SkiTestServer.waitFor(() -> SLAndroidPlatform.getInstance().isUserLoggedIn());
        // The module is a single shared instance, so a session still tracking is stopped first,
        // letting the group add below start a new one.
        if (DranoRenModule.INSTANCE.isCurrentlyTracking())
            DranoRenModule.INSTANCE.stopTracking();

        SLServerComm.getInstance().groupAdd.doGroupAdd(60, DranoRenModule.SNOW_VALLEY_RESORT_GUID);
        SkiTestServer.waitFor(() -> SLDataMgr.getInstance().getCurGroup() != null);

        // The first service the application started is expected to be the location service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SLLocationMgr.SLLocationService.class.getName(), started.getComponent().getClassName());
        SLLocationMgr.SLLocationService service = Robolectric.buildService(SLLocationMgr.SLLocationService.class, started).create().get();
        // Created after the session asked for always-on tracking, the service goes to the foreground by itself.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The notification is read again after the explicit start, and its text is what the test
        // checks.
        service.startForegroundService();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Tracking your day at Snow Valley", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
