package com.solleto.bluetooth

/**
 * Settings of the Bluetooth beacon library, set by the tracker at start.
 */
object BluetoothModule {
    // On until the tracker sets it: TrackerModule makes the beacon repository, whose BeaconTracker
    // reads this once as it is made, before it sets the configured value.
    var beaconScanningEnabled: Boolean = true
        private set

    fun setBeaconScanningEnabled(enabled: Boolean) {
        beaconScanningEnabled = enabled
    }
}
