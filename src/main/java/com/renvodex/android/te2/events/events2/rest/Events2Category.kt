package com.renvodex.android.te2.events.events2.rest

import com.renvodex.te2.core.model.Image2
import com.squareup.moshi.JsonClass

/** An event category of the venue. */
@JsonClass(generateAdapter = true, generator = "committed")
class Events2Category(
    val id: String,
    val displayMode: String? = null,
    val label: String,
    val images: List<Image2>
)
