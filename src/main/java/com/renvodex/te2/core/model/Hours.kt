package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/** A venue's opening hours text. */
@JsonClass(generateAdapter = true)
data class Hours(
    val open: String? = null,
    val close: String? = null
)
