package com.renvodex.android.te2.tracker

/**
 * Receives the tracker's venue and device-state events (TrackerModule.setTrackerEventListener).
 */
interface TrackerEventListener {
    fun networkAccessChanged(isOn: Boolean)
    fun bluetoothAccessChanged(bluetoothOn: Boolean)
    fun venueEntered(venueId: String)
    fun venueExited(venueId: String)
}
