package com.renvodex.android.te2.events.events2

import com.renvodex.android.te2.events.events2.rest.EventAttributes2
import com.renvodex.te2.core.model.LabelHolder

/** An event attribute as the detail screen tags it: label, values and icon URL ("" if none). */
class CompleteEventAttribute(
    val label: String,
    val value: List<LabelHolder>,
    val imageUrl: String
) {
    companion object {
        fun create(attribute: EventAttributes2) = CompleteEventAttribute(
            attribute.label ?: "", attribute.value, attribute.images?.firstOrNull()?.buildFullUrl() ?: "")
    }
}
