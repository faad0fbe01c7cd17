/*
 * Temperature in Fahrenheit and Celsius, each nullable, so the JSON may give either, both or
 * neither.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class Temperature(@Json(name = "fahrenheit")
                       val fahrenheit: Float?,
                       @Json(name = "celsius")
                       val celsius: Float?)
