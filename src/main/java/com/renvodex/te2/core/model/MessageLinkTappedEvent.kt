/*
 * Event for a tapped link inside a message, carrying message and link identifiers on top of
 * TrackerEvent's app fields. id defaults to a random UUID string and eventType to EVENT_TYPE.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true, generator = "committed")
class MessageLinkTappedEvent(
    appId: String,
    appUserId: String,
    version: String,
    var messageId: String,
    var linkType: String,
    var linkId: String,
    val id: String = UUID.randomUUID().toString(),
    val eventType: String = EVENT_TYPE
) : TrackerEvent(appId, appUserId, version) {

    /**
     * Kept outside the constructor, so it is null until set after construction.
     */
    var message: Message? = null

    companion object {
        const val EVENT_TYPE = "messageLinkTapped"
    }
}
