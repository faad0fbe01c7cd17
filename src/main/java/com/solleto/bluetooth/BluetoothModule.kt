package com.solleto.bluetooth

/**
 * Settings of the Bluetooth beacon library, set by the tracker at start.
 */
object BluetoothModule {
    var beaconScanningEnabled: Boolean = false
        private set

    fun setBeaconScanningEnabled(enabled: Boolean) {
        beaconScanningEnabled = enabled
    }
}
