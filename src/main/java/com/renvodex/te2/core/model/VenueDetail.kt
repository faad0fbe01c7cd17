package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/** A keyed venue setting; value is whatever JSON the server holds for it. */
@JsonClass(generateAdapter = true, generator = "committed")
data class VenueDetail(
    val id: String? = null,
    val label: String? = null,
    val description: String? = null,
    val value: Any? = null
) {
    /** The value read as a list of names, when it is an object with a "names" list. */
    val valueVenueDetail: ValueVenueDetail?
        get() = (value as? Map<*, *>)?.let { map ->
            ValueVenueDetail((map["names"] as? List<*>)?.filterIsInstance<String>())
        }
}
