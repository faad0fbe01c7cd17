package io.te2.refapp

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.renvodex.android.te2.events.EventsModuleFragment
import io.te2.refapp.RefAppTestSetup.coldStart
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.home.HomeFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Links that start the app (a cold start: the link's activity is created right after the Application,
 * before the start work it posted has run): the app's own links open their screen in the venue
 * shell, and a dynamic link on the configured domain reaches the shell, which hands it to
 * FirebaseDynamicLinks (no link service here: it answers without a link, and the shell stays home).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class ColdStartLinksTest {

    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    private fun shell(link: String): NavigationActivity = coldStart(link) as NavigationActivity

    private fun NavigationActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun mapLinkOpensTheMap() {
        val activity = shell("refapp://app/map/1001")
        assertTrue(waitFor { activity.shown().let { it is NavHostFragment && it.tag == "MapXFragment" } })
    }

    @Test
    fun venueEventLinkOpensTheEvents() {
        val activity = shell("content://io.te2.defaults/hp-101/event/e-parade")
        assertEquals("hp-101", activity.selectedVenueId)
        assertTrue(waitFor { activity.shown() is EventsModuleFragment })
    }

    @Test
    fun closeLinkWithoutAPathStaysHome() {
        val activity = shell("refapp://actions")
        assertTrue(waitFor { activity.shown() is HomeFragment })
    }

    @Test
    fun dynamicLinkReachesTheShell() {
        val activity = shell("https://" + RefAppTestSetup.app.getString(R.string.dynamicLinkDomain) + "/summer")
        assertTrue(waitFor { activity.shown() is HomeFragment })
    }
}
