/*
 * Opens MarketingInfoFragment with a fast-track marketing link for ride r-1001. Tapping order-now
 * must leave an OnFastTrackSelected event carrying that ride id in the activity's maps view model.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.MapsTestModules
import com.renvodex.android.te2.maps.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The fast-track marketing page, as the app opens it for a POI's FastTrackMarketing link. */
@RunWith(RobolectricTestRunner::class)
class MarketingInfoFragmentTest {
    @Before
    fun createModules() = MapsTestModules.create()

    @Test
    fun orderNowAsksToBuyFastTrackForTheLinkedRide() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = MarketingInfoFragment.newInstance("https://applink.venueguide.example/venue/hp-101/fasttrack/marketing?rideId=r-1001")
        // commitNow attaches the page immediately, and the idle lets its pending main-thread work
        // finish before the tap.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<android.view.View>(R.id.btn_fast_track_order_now).performClick()
        val event = ViewModelProvider(activity)[MapsModuleViewModel::class.java].mapsModuleNavigationEventLiveData.value
        // The rideId query parameter of the link becomes the event's payload. The comparison is
        // against a new event, so it depends on that type's equals.
        assertEquals(MapsModuleNavigationEvent.OnFastTrackSelected("r-1001"), event)
    }
}
