package com.renvodex.android.te2.events.events2.rest

import com.renvodex.te2.core.model.Image2
import com.renvodex.te2.core.model.LabelHolder
import com.squareup.moshi.JsonClass

/** A labelled attribute of an event (e.g. age group) with its values. */
@JsonClass(generateAdapter = true, generator = "committed")
class EventAttributes2(
    val label: String? = null,
    val value: List<LabelHolder>,
    val images: List<Image2>? = null
)
