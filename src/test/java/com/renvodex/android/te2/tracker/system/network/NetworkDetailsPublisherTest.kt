package com.renvodex.android.te2.tracker.system.network

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The connectivity flow that the events, map and store collect: a collector that starts later gets the last
 * known state, and those already collecting get no copy of it (each copy refetched the events list); every
 * change reaches every collector.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkDetailsPublisherTest {
    @Test
    fun aLaterCollectorGetsTheStateAndEveryChangeReachesAll() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        // Android keeps the last connectivity broadcast (sticky) for each receiver that registers.
        @Suppress("DEPRECATION") app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val flow = NetworkDetailsRepository.getInstance().getNetworkDetailsFlow(app)
        val first = mutableListOf<Boolean>()
        val second = mutableListOf<Boolean>()
        val collectors = mutableListOf(launch(Dispatchers.Unconfined) { flow.collect { first += it.isConnected } })
        val firstBefore = first.toList()
        collectors += launch(Dispatchers.Unconfined) { flow.collect { second += it.isConnected } }
        assertEquals(true, second.single())
        assertEquals(firstBefore, first)

        @Suppress("DEPRECATION") shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, false), listOf(first.last(), second.last()))
        assertEquals(2, second.size)
        collectors.forEach { it.cancel() }
    }
}
