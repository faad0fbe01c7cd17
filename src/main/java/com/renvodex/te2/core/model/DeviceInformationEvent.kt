/*
 * A tracker event carrying the device manufacturer, model, SDK and platform versions, and screen
 * width and height. id defaults to a random UUID string and eventType to "deviceinformation".
 * deviceInfo is not a constructor parameter and starts out null.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true, generator = "committed")
class DeviceInformationEvent(
    appId: String,
    appUserId: String,
    version: String,
    var manufacturer: String,
    var model: String,
    var sdkVersion: String,
    var platformVersion: String,
    var screenWidth: Int,
    var screenHeight: Int,
    val id: String = UUID.randomUUID().toString(),
    val eventType: String = EVENT_TYPE
) : TrackerEvent(appId, appUserId, version) {
    var deviceInfo: DeviceInfo? = null

    companion object {
        const val EVENT_TYPE = "deviceinformation"
    }
}
