package com.renvodex.te2.core

/**
 * Abstract, so events come from subclasses or from create(), which returns an anonymous subclass;
 * payload is null when an event carries no data.
 */
abstract class AnalyticsEvent(
    val eventKey: String,
    val eventType: AnalyticsEventType,
    val payload: AnalyticsPayload?
    ){

    enum class AnalyticsEventType {
        PAGE_VIEW, CLICK, CALLBACK_SUCCESS, INTERNAL
    }

    // Indicates data that is explicitly transferred as part of an analytics event.
    interface AnalyticsPayload

    companion object {
        // Create a generic analytics event from a key, type, and payload to be transferred.
        fun create(
            eventKey: String,
            eventType: AnalyticsEventType,
            payload: AnalyticsPayload?
        ): AnalyticsEvent = object : AnalyticsEvent(
            eventKey, eventType, payload
        ) {}
    }
}
