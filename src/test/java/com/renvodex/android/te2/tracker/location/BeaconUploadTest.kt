package com.renvodex.android.te2.tracker.location

import android.content.pm.PackageManager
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

/**
 * Beacons as the app scans them from its start on a device with Bluetooth LE on: in the venue (a geofence
 * entry), the app monitors the venue's beacons, and a beacon that the beacon library reports reaches the
 * tracker API, as does its exit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class, shadows = [BeaconLibrary.BluetoothOn::class])
class BeaconUploadTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun beaconInRangeIsUploaded() {
        shadowOf(RefAppTestSetup.app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        RefAppTestSetup.startShellWithLocation()
        PlayServicesLocation.enterGeofence("hp-101", 41.4810, -82.6860)

        BeaconLibrary.range(minor = 7)
        val entered = { RefAppTestSetup.backend.records("trackerEvents").values.filter { it.get("route").asString == "beacon ENTER" } }
        assertTrue(waitFor { entered().isNotEmpty() })
        val beacon = entered()[0].getAsJsonObject("beacon")
        // hp-101's beacons (rest/venue/hp-101/beacons): its uuid and major 101.
        assertEquals("8f1b0c2e-6a4d-4e2b-9d1f-3c5a7b9e0d11", beacon.get("proximityUUID").asString)
        assertEquals(101, beacon.get("major").asInt)
        assertEquals(7, beacon.get("minor").asInt)

        // The guest walks away from it, where they stood: the exit reaches the tracker API too.
        BeaconLibrary.leave()
        val exited = { RefAppTestSetup.backend.records("trackerEvents").values.filter { it.get("route").asString == "beacon EXIT" } }
        assertTrue(waitFor { exited().isNotEmpty() })
        assertEquals(7, exited()[0].getAsJsonObject("beacon").get("minor").asInt)
    }
}
