/*
 * Tracker event recording what happened to a message. The base TrackerEvent takes the app id, user
 * id and version. Each event adds the message id, one of four actions, a random UUID as its
 * default id and a fixed event type.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * TrackerEvent for message actions (action taken)
 */
@JsonClass(generateAdapter = true, generator = "committed")
class MessageActionEvent constructor(
        appId: String,
        appUserId: String,
        version: String,
        var messageId: String,
        var action: Action,
        val id: String = UUID.randomUUID().toString(),
        val eventType: String = EVENT_TYPE


) : TrackerEvent(appId, appUserId, version) {
    companion object {
        const val EVENT_TYPE = "message"
    }

    enum class Action {
        PushWhileOpen,
        PushWhileNotOpen,
        Received,
        Read;
    }
}
