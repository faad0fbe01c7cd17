package com.renvodex.android.te2.tracker.system.network

/**
 * The device's network state: whether it is online, and whether the app may read the network state.
 */
data class NetworkDetails(val isConnected: Boolean, val isHasNetworkStatePermission: Boolean)
