package io.te2.refapp.multivenue

import org.robolectric.annotation.Config
import io.te2.refapp.RefApplication
import android.Manifest
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.launch
import io.te2.refapp.RefAppTestSetup.start
import io.te2.refapp.RefAppTestSetup.openVenue
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The ski flavour (bigBearMountain, an ALTERRA brand) from the launcher: the brand home lists the
 * resorts' cards; a resort's card opens the venue shell on that resort.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class MultiVenueHomeActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend("bigBearMountain")
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun resortCardOpensTheShellOnTheResort() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Bear Mountain's card: the brand data's fourth, after Harbor Point's, Cedar Ridge's and the tickets card.
        val shell = openVenue(start<MultiVenueHomeActivity>(launch()!!), 3)
        assertEquals("ALT_BBM_BM", app.selectedVenueId)
        assertEquals("ALT_BBM_BM", shell.selectedVenueId)
    }
}
