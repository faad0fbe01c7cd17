/*
 * A mutable body for the device API's PUT, filled in field by field before it is sent.
 */
package com.renvodex.te2.core.api.device

import com.squareup.moshi.JsonClass

/** This install as the device API knows it. */
@JsonClass(generateAdapter = true, generator = "committed")
class DeviceInformation {
    var appUserId: String? = null
    var pushDeviceToken: String? = null
    var appId: String? = null
    var app: String? = null
    var label: String? = null
    var platform: String? = "android"
    var userId: String? = null
    /**
     * Stamped in epoch millis when the object is built, not when it is sent.
     */
    var timestamp: Long = System.currentTimeMillis()
    var version: String? = null
}
