package com.renvodex.android.te2.tracker.system.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registered by [LocationStateLiveData] for location provider changes; has it read the new state.
 */
internal class LocationStateReceiver(private val liveData: LocationStateLiveData) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        liveData.updateLocation(context)
    }
}
