/*
 * Opens the hp-101 venue shell once the app has started, then reads HomeVenueViewModel's items.
 * The test checks the navigation tiles' titles in order, and that no home item carries a message
 * even though the venue's message list is filled. The wait requires both the tiles and the
 * messages, so the final check can't pass just because messages hadn't loaded yet.
 */
package io.te2.refapp.home

import org.robolectric.annotation.Config
import io.te2.refapp.RefApplication
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import io.te2.refapp.NavigationActivity
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefAppTestSetup.waitForAppStart
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The venue home (Home tab) builds its cards: the venue's navigation tiles, and of its messages from the backend only recommendations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class HomeVenueTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun venueHomeShowsItsTilesAndOnlyRecommendedMessages() {
        assertTrue(waitForAppStart())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val intent = Intent(app, NavigationActivity::class.java).setData(Uri.parse("content://io.te2.defaults/hp-101"))
        val activity = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
        // The provider returns the activity-scoped instance that the activity's own fragments get.
        val homeViewModel = ViewModelProvider(activity)[HomeVenueViewModel::class.java]
        // The lambda reads again on each call, so it sees later posts; orEmpty() covers the null
        // before the first post.
        val items = { homeViewModel.homeItems.value.orEmpty() }
        assertTrue(waitFor { items().any { it.homeNavigationOptions != null } && app.messagesDataProvider.messagesForCurrentVenueLiveData.value != null })
        // Runs the posted main-thread work, so homeItems reflects the loaded messages before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // This list comparison also fixes the order of the tiles.
        assertEquals(listOf("Events", "Wait times", "Dining", "Info"),
            items().first { it.homeNavigationOptions != null }.homeNavigationOptions!!.map { it.titleString })
        // The venue's messages (an offer and a notice) stay in the inbox: home shows recommendations only.
        assertEquals(3, app.messagesDataProvider.messagesForCurrentVenueLiveData.value!!.size)
        assertTrue(items().none { it.message != null })
    }
}
