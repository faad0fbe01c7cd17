/*
 * Runs under DefaultsTestApplication, whose onCreate builds the modules, and waits for
 * QSmartModule to report the application's single venue before changing anything. One test sets
 * the application's selected venue and checks that five modules take it. The other pushes boundary
 * transitions into the tracker's live data and checks the in-venue state of the messages and POI
 * modules.
 */
package io.te2.defaults

import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.renvodex.android.te2.tracker.multivenue.VenueBoundaryTransition
import com.renvodex.te2.core.waitFor
import com.solleto.home.HomeModule
import io.te2.poi.PoiModuleRepository
import io.te2.qsmart.QSmartModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Module wiring: the application builds the feature modules from one DefaultsModuleConfig, and the
 * defaults module hands the venue that the user picks, and the tracker's venue boundary events, on
 * to each of them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DefaultsTestApplication::class)
class ModuleWiringTest {
    private val app: DefaultsTestApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun aPickedVenueReachesEveryModule() {
        // This waitFor's result is not checked; the assertions below fail instead if the venue
        // never arrives.
        waitFor { QSmartModule.venueId == "hp-101" }
        // currentVenueId prefers selectedVenueId over the configured single venue.
        app.selectedVenueId = "cr-102"
        waitFor { QSmartModule.venueId == "cr-102" }

        assertEquals("cr-102", QSmartModule.venueId)
        assertEquals("cr-102", app.mapsModule.venueId)
        assertEquals("cr-102", HomeModule.venueId)
        assertEquals("cr-102", app.baseModuleConfig!!.venueId)
        assertEquals("cr-102", DefaultsModule.instance.messagesModule!!.dataProvider.venueId)
    }

    @Test
    fun venueBoundaryEventsMarkTheModulesInAndOutOfTheVenue() {
        waitFor { QSmartModule.venueId == "hp-101" }
        val messages = DefaultsModule.instance.messagesModule!!.dataProvider

        // No looper is idled before the assertions, so setting the value must reach both modules
        // before the setter returns.
        CurrentVenueIdLiveData.getInstance().value = VenueBoundaryTransition(616, "cr-102")
        assertTrue(messages.inVenue)
        assertTrue(PoiModuleRepository.isInVenue("cr-102"))

        CurrentVenueIdLiveData.getInstance().value = VenueBoundaryTransition(523, "cr-102")
        assertFalse(messages.inVenue)
        assertFalse(PoiModuleRepository.isInVenue("cr-102"))
    }
}
