package com.renvodex.android.te2.events.events2

import com.renvodex.android.te2.events.events2.rest.Events2CategoriesApiResponse

/** An event category as the screens show it: id, label, display mode and icon URL ("" if none). */
class CompleteEventsCategory(
    val id: String,
    val label: String,
    val displayMode: String?,
    val imageUrl: String
) {
    companion object {
        fun createInstances(response: Events2CategoriesApiResponse, thumborFullURL: String): List<CompleteEventsCategory> =
            response.categories.map {
                CompleteEventsCategory(it.id, it.label, it.displayMode, it.images.firstOrNull()?.buildFullUrl() ?: "")
            }
    }
}
