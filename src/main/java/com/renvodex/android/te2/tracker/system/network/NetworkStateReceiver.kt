/*
 * Turns each connectivity broadcast into a NetworkDetails value and passes it to the publisher's
 * emit.
 */
package com.renvodex.android.te2.tracker.system.network

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager

/**
 * Registered by [NetworkDetailsPublisher] for connectivity changes; publishes the new details.
 */
internal class NetworkStateReceiver(private val publisher: NetworkDetailsPublisher) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val hasPermission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Without ACCESS_NETWORK_STATE the && stops before activeNetworkInfo is read, so connected
        // is false. A null active network also gives false, because null == true is false.
        @Suppress("DEPRECATION")
        val connected = hasPermission && connectivityManager.activeNetworkInfo?.isConnected == true
        publisher.emit(NetworkDetails(connected, hasPermission))
    }
}
