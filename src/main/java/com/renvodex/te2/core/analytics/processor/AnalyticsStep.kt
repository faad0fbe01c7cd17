package com.renvodex.te2.core.analytics.processor

/**
 * One analytics pattern: an event with [eventKey] is reported under [tag] (for example
 * "category/action/label"), as [appAnalyticsEventType] when given.
 */
data class AnalyticsStep(
    val eventKey: String,
    val tag: String,
    val appAnalyticsEventType: String? = null
)
