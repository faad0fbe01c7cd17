/*
 * Checks that the parking screen lists the lots from the resort info that the local backend
 * serves. The module is set up and pointed at a resort, and the test waits until SLResortInfoMgr
 * reports valid info. The module's parking call then records an intent on a plain Activity, and
 * the parking activity is built from that intent. The list is measured and laid out on a 1080 by
 * 1920 area so that the RecyclerView binds its rows before they are read.
 */
package com.dranoren.slandroidalterrawl.groupview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SkiTestServer;
import com.dranoren.slandroidresortinfo.info.SLResortInfoMgr;
import com.io.wearlynxtracking.DranoRenModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Parking availability: the app opens the parking page through DranoRenModule, which lists the
 * lots of the resort info that the resort info server (the backend stand-in) sends.
 */
@RunWith(RobolectricTestRunner.class)
public class SLAlterraWLParkingActivityTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        SkiTestServer.start();
    }

    @Test
    public void parkingPageListsTheResortsLots() throws Exception {
        DranoRenModule.INSTANCE.init(ApplicationProvider.<Application>getApplicationContext(), DranoRenModule.BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID);
        DranoRenModule.INSTANCE.setCurrentResort("ALT_BBM_BM");
        // Resort info arrives asynchronously; if the five-second wait runs out, the assert below
        // fails right away instead of later at the list.
        SkiTestServer.waitFor(() -> SLResortInfoMgr.getInstance().isResortInfoValid());
        assertTrue(SLResortInfoMgr.getInstance().isResortInfoValid());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DranoRenModule.INSTANCE.displayParkingAvailabilityPage(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        SLAlterraWLParkingActivity parking = Robolectric.buildActivity(SLAlterraWLParkingActivity.class, started).setup().get();
        // Idling the main looper lets work posted during setup run before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView lots = parking.findViewById(R.id.v_recycler);
        lots.measure(0, 0);
        lots.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lots.getChildCount(); i++) {
            TextView name = lots.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null)
                names.add(name.getText().toString());
        }
        // Only rows that have a tv_name view are counted, so any row without one is left out of
        // this list.
        assertEquals(Arrays.asList("Lot A", "Lot C"), names);
    }
}
