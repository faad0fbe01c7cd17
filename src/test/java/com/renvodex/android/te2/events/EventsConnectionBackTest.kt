package com.renvodex.android.te2.events

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.ViewModelProvider
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.openTheEventsTile
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.tabs
import com.renvodex.android.te2.events.events2.Events2ViewModel
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

/** The events calendar from the Events tile when the connection is lost and comes back: the list is fetched again, with its tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class EventsConnectionBackTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun theCategoryTabStaysWhenTheConnectionComesBack() {
        val shell = openTheEventsTile()
        assertTrue(waitFor { tabs(shell) == listOf("Today", "Trending", "Shows") })
        val events = ViewModelProvider(shell)[Events2ViewModel::class.java].eventsListLiveData
        val loaded = events.value
        // Lost, then back, as Android broadcasts it.
        val network = shell.getSystemService(ConnectivityManager::class.java)
        val connected = network.activeNetworkInfo
        fun broadcast(state: NetworkInfo?) {
            shadowOf(network).setActiveNetworkInfo(state)
            @Suppress("DEPRECATION") shell.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        broadcast(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.DISCONNECTED))
        waitFor { true }
        broadcast(connected)
        assertTrue(waitFor { events.value !== loaded })
        assertEquals(listOf("Today", "Trending", "Shows"), tabs(shell))
    }
}
