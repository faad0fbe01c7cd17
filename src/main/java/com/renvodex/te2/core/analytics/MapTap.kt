package com.renvodex.te2.core.analytics

/**
 * Singleton item name built from CoreAnalyticsItemName with the fixed label "MapTap".
 */
object MapTap : CoreAnalyticsItemName("MapTap")
