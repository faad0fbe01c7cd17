package com.renvodex.te2.core.analytics

/** The kinds of event AnalyticsHelper registers. */
enum class AnalyticsEvent(val eventName: String) {
    PAGE_VIEW("page_view"),
    CLICK("click")
}
