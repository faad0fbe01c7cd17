/*
 * A latitude and longitude in degrees, read from JSON by Moshi.
 */
package com.renvodex.android.te2.maps.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LatLon(val lat: Double, val lon: Double)
