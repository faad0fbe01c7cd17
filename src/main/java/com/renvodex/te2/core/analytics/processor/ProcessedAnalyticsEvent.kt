package com.renvodex.te2.core.analytics.processor

import com.renvodex.te2.core.AnalyticsEvent

/** An event that matched an analytics pattern, with the pattern's tag and app event type. */
data class ProcessedAnalyticsEvent(
    val event: AnalyticsEvent,
    val tag: String,
    val appAnalyticsEventType: String?
)
