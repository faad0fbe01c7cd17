/*
 * Generic pair of min and max values, read and written by MinMaxJsonAdapter.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class MinMax<T>(
    @Json(name = "min") val min: T,
    @Json(name = "max") val max: T
)
