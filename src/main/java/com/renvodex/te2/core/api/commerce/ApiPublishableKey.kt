package com.renvodex.te2.core.api.commerce

import com.squareup.moshi.JsonClass

/** The payment provider's publishable key for a venue. Only key is required. */
@JsonClass(generateAdapter = true, generator = "committed")
data class ApiPublishableKey(
    val key: String,
    val testKey: String? = null,
    val testMode: Boolean? = null,
    val ephemeralKey: Any? = null
)
