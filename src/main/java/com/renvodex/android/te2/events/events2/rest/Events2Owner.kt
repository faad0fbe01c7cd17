package com.renvodex.android.te2.events.events2.rest

import com.squareup.moshi.JsonClass

/** Who holds an event, e.g. a POI: its id and type. */
@JsonClass(generateAdapter = true, generator = "committed")
class Events2Owner(
    val id: String,
    val type: String
)
