package com.renvodex.te2.core.analytics

import android.os.Bundle

/** An analytics event: its name and its parameters. */
interface AnalyticsEventType {
    fun name(): String
    fun parameters(): Bundle?
}
