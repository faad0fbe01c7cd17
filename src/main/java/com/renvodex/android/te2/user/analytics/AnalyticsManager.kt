/*
 * Turns analytics calls into AnalyticsEvent objects and emits them on an injected RxJava Subject,
 * whose subscribers receive them. Each public method fixes one event type and hands off to
 * registerEvent, which builds the event and calls onNext.
 */
package com.renvodex.android.te2.user.analytics

import com.renvodex.te2.core.AnalyticsEvent
import io.reactivex.subjects.Subject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Helper class to centralize methods for firing all Analytics Events
 */
@Singleton
class AnalyticsManager @Inject constructor(
    private val analyticsEventSubject: @JvmSuppressWildcards Subject<AnalyticsEvent>
) {

    /**
     * Generates Java overloads that omit the payload; the four public methods differ only in event
     * type.
     */
    @JvmOverloads
    fun registerClickEvent(@AnalyticsConstants eventKey: String, payload: UsersPayload? = null) =
        registerEvent(eventKey, AnalyticsEvent.AnalyticsEventType.CLICK, payload)

    @JvmOverloads
    fun registerPageViewEvent(@AnalyticsConstants eventKey: String, payload: UsersPayload? = null) =
        registerEvent(eventKey, AnalyticsEvent.AnalyticsEventType.PAGE_VIEW, payload)

    @JvmOverloads
    fun registerCallbackSuccessEvent(@AnalyticsConstants eventKey: String, payload: UsersPayload? = null) =
        registerEvent(eventKey, AnalyticsEvent.AnalyticsEventType.CALLBACK_SUCCESS, payload)

    @JvmOverloads
    fun registerInternalEvent(@AnalyticsConstants eventKey: String, payload: UsersPayload? = null) =
        registerEvent(eventKey, AnalyticsEvent.AnalyticsEventType.INTERNAL, payload)

    private fun registerEvent(
        @AnalyticsConstants eventKey: String?,
        type: AnalyticsEvent.AnalyticsEventType,
        payload: UsersPayload?
    ) {
        // A null key emits nothing and raises no error.
        eventKey?.let {
            // Runs on the caller's thread; Rx requires that onNext calls on one subject never
            // overlap.
            analyticsEventSubject.onNext(AnalyticsEvent.create(it, type, payload))
        }
    }
}
