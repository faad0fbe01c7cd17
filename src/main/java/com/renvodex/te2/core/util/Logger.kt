package com.renvodex.te2.core.util

import android.util.Log
import com.renvodex.te2.core.model.BeaconInfo
import com.renvodex.te2.core.model.GeofenceInfo

/** Log helpers, and the text the local log database keeps for beacons and geofences. */
object Logger {

    fun getTag(clazz: Class<*>): String = clazz.simpleName

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun v(tag: String, message: String) {
        Log.v(tag, message)
    }

    fun createBeaconInfoString(beaconInfo: BeaconInfo?): String =
        beaconInfo?.let { "{ uuid = ${it.proximityUUID} , major = ${it.major} , minor = ${it.minor} }" } ?: "null"

    fun createGeofenceInfoListString(geofences: List<GeofenceInfo>?): String =
        geofences?.joinToString(prefix = "[", postfix = "]") {
            "{ id = ${it.id} , latitude = ${it.latitude} , longitude = ${it.longitude} , radius = ${it.radius} }"
        } ?: "null"
}
