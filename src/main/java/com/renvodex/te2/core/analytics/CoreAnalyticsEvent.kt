package com.renvodex.te2.core.analytics

/** The events that core's factory builds; each names itself and gives its parameters. */
abstract class CoreAnalyticsEvent : AnalyticsEventType
