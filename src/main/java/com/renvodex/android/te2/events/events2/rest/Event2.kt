package com.renvodex.android.te2.events.events2.rest

import com.renvodex.te2.core.model.IdHolder
import com.renvodex.te2.core.model.Image2
import com.squareup.moshi.JsonClass

/** An event of the events API; its times are in the response's schedules. */
@JsonClass(generateAdapter = true, generator = "committed")
class Event2(
    val id: String,
    val title: String? = null,
    val description: String? = null,
    val owner: Events2Owner? = null,
    val state: String? = null,
    val promoted: Boolean? = null,
    val suggestedArrival: String? = null,
    val callToAction: CallToAction2? = null,
    val images: List<Image2>? = null,
    val associatedPois: List<IdHolder>? = null,
    val displayCategories: List<IdHolder>? = null,
    val attributes: List<EventAttributes2>? = null
)
