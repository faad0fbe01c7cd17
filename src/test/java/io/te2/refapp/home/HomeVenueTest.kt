package io.te2.refapp.home

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import io.te2.refapp.NavigationActivity
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The venue home (Home tab) builds its cards: the venue's navigation tiles and its messages from the backend, newest first. */
@RunWith(RobolectricTestRunner::class)
class HomeVenueTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun venueHomeShowsItsTilesAndMessages() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val intent = Intent(app, NavigationActivity::class.java).setData(Uri.parse("content://io.te2.defaults/101"))
        val activity = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
        val homeViewModel = ViewModelProvider(activity)[HomeVenueViewModel::class.java]
        val items = { homeViewModel.homeItems.value.orEmpty() }
        assertTrue(waitFor { items().count { it.message != null } >= 2 })

        assertEquals(listOf("Events", "Wait times", "Dining", "Info"),
            items().first { it.homeNavigationOptions != null }.homeNavigationOptions!!.map { it.titleString })
        assertEquals(listOf("Parade at 3 pm", "Lighthouse Lemonade: 2 for 1"), items().mapNotNull { it.message?.message?.title }.take(2))
    }
}
