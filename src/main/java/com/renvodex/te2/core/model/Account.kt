package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/** The account a venue belongs to. */
@JsonClass(generateAdapter = true)
data class Account(
    val id: String? = null,
    val name: String? = null
)
