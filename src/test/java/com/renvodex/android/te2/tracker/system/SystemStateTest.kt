/*
 * Checks that a Bluetooth STATE_OFF broadcast sent to the application reaches a started
 * TrackerModule's listener as bluetoothAccessChanged(false). Location permissions are granted and
 * beacon scanning is enabled before start(). The main looper is idled after start() and again
 * after the broadcast, so receivers are registered and the broadcast is delivered before the
 * assertion runs.
 */
package com.renvodex.android.te2.tracker.system

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.renvodex.android.te2.tracker.TrackerConfig
import com.renvodex.android.te2.tracker.TrackerEventListener
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.android.te2.tracker.TrackerServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * System-state receivers: Bluetooth being switched off reaches the tracker's listener.
 */
@RunWith(RobolectricTestRunner::class)
class SystemStateTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun bluetoothOffReachesTheTracker() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val backend = TrackerServer.backend
        val config = TrackerConfig(app, 1100L, 2500L, 1100L, 300000L, 1000L, 5f, 10000L, 30f, 2, 200f, "hp-101",
            serverBaseUrl = backend.baseUrl() + "rest/", appServerUserName = "app", appServerPassword = "secret",
            appId = "refapp", appUserId = "state-user", appVersionName = "1.0", isBeaconScanningEnabled = true)
        val bluetooth = mutableListOf<Boolean>()
        val trackerModule = TrackerModule(app, config, false)
        trackerModule.setTrackerEventListener(object : TrackerEventListener {
            override fun networkAccessChanged(isOn: Boolean) {}
            override fun bluetoothAccessChanged(bluetoothOn: Boolean) { bluetooth.add(bluetoothOn) }
            override fun venueEntered(venueId: String) {}
            override fun venueExited(venueId: String) {}
        })
        trackerModule.start()
        // Drains main-looper tasks so that the receivers registered during start() are in place
        // before the broadcast is sent.
        shadowOf(Looper.getMainLooper()).idle()

        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        // last() accepts any earlier reports in the list, so only the newest value must be false;
        // an empty list makes last() throw NoSuchElementException.
        assertEquals(false, bluetooth.last())
    }
}
