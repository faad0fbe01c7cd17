package com.renvodex.android.te2.maps.activity

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.MapsTestModules
import com.renvodex.te2.core.model.Position
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Walking directions to a POI, from the user's located position, over the venue map's walkable grid. */
@RunWith(RobolectricTestRunner::class)
class WalkingDirectionsActivityTest {
    @Before
    fun createModules() = MapsTestModules.create()

    @Test
    fun walkingWayGoesAroundTheWallToThePoi() {
        // As the app's location tracking reports it: location on, the user near the south-west entrance.
        val provider = MapsModule.getInstance().mapsDataProvider
        provider.locationAccessChanged(true)
        // It hands the position to the screens on the main thread, so the main looper runs meanwhile.
        val located = GlobalScope.launch { provider.onLocationChanged(41.4806, -82.6861, 5f) }
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (located.isCompleted) break
            Thread.sleep(100)
        }

        val intent = WalkingDirectionsActivity.createIntent(ApplicationProvider.getApplicationContext(), "1001")
        val activity = Robolectric.buildActivity(WalkingDirectionsActivity::class.java, intent).setup().get()
        val walkingPath = ViewModelProvider(activity)[MapsModuleViewModel::class.java].poiWalkingPathLiveData
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (walkingPath.value?.peekContent() != null) break
            Thread.sleep(100)
        }

        val path = walkingPath.value?.peekContent()
        assertNotNull(path)
        path!!
        // From the user's cell (column 1, row 8) to the ride's (column 4, row 2) of the 10 x 10 grid.
        assertEquals(Position(0.15, 0.85), path.first())
        assertEquals(Position(0.45, 0.25), path.last())
        // The wall across row 5 is open only in its two east columns.
        assertTrue(path.filter { it.y == 0.55 }.all { it.x >= 0.85 })
    }
}
