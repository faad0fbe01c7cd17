/*
 * Tracking event that records whether notifications are on, adding its own state, id and event
 * type to the fields passed to TrackerEvent.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true, generator = "committed")
class AppNotificationStateEvent(
        appId: String,
        appUserId: String,
        version: String,
        val state: String,
        val id: String = UUID.randomUUID().toString(),
        val eventType: String = EVENT_TYPE
) : TrackerEvent(appId, appUserId, version) {

    /**
     * Maps the Boolean to "Enabled" or "Disabled" and leaves id and eventType at their defaults.
     */
    constructor(appId: String,
                appUserId: String,
                version: String,
                notificationsEnabled: Boolean) : this(appId = appId,
            appUserId = appUserId,
            version =  version,
            state = getStateString(notificationsEnabled))

    companion object {
        const val EVENT_TYPE = "notificationState"
        private const val STATE_ENABLED = "Enabled"
        private const val STATE_DISABLED = "Disabled"

        fun getStateString(notificationsEnabled: Boolean) = if (notificationsEnabled) STATE_ENABLED else STATE_DISABLED
    }
}
