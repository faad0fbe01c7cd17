package com.renvodex.android.te2.events.events2.rest

import com.squareup.moshi.JsonClass

/** The venue's event categories. */
@JsonClass(generateAdapter = true, generator = "committed")
class Events2CategoriesApiResponse(
    val categories: List<Events2Category>
)
