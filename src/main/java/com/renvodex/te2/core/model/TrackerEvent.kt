package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/** What every event sent to the tracker API carries. */
@JsonClass(generateAdapter = true, generator = "committed")
open class TrackerEvent(
    val appId: String,
    val appUserId: String,
    val version: String,
    val platform: String = PLATFORM,
    val timestamp: Long = System.currentTimeMillis()
) {
    companion object {
        const val PLATFORM = "android"
    }
}
