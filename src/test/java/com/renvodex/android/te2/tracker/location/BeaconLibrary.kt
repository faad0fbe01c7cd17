package com.renvodex.android.te2.tracker.location

import android.bluetooth.BluetoothAdapter
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothAdapter

/**
 * The beacon library's part in the tests (it scans with the device's Bluetooth, which doesn't run under
 * Robolectric): a beacon in a region that the app monitors is reported to the notifiers the app added to
 * BeaconManager, as the library reports a scan: the region entered, then the beacons ranged in it.
 */
object BeaconLibrary {
    fun range(minor: Int) {
        val manager = BeaconManager.getInstanceForApplication(RefAppTestSetup.app)
        assertTrue(waitFor { manager.monitoredRegions.isNotEmpty() })
        val region = manager.monitoredRegions.first()
        val beacon = Beacon.Builder().setId1(region.id1.toString()).setId2(region.id2.toString()).setId3(minor.toString()).build()
        manager.monitoringNotifiers.forEach { it.didEnterRegion(region) }
        manager.rangingNotifiers.forEach { it.didRangeBeaconsInRegion(listOf(beacon), region) }
    }

    /** The device leaves the region that [range] reported it in. */
    fun leave() {
        val manager = BeaconManager.getInstanceForApplication(RefAppTestSetup.app)
        manager.monitoringNotifiers.forEach { it.didExitRegion(manager.monitoredRegions.first()) }
    }

    /** The device's Bluetooth, on before the app starts (Robolectric's adapter starts off). */
    @Implements(BluetoothAdapter::class)
    class BluetoothOn : ShadowBluetoothAdapter() {
        init { setState(BluetoothAdapter.STATE_ON) }
    }
}
