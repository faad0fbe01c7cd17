package com.renvodex.android.te2.maps.sdk.model

import com.squareup.moshi.JsonClass

/** A map of a venue and its versions; default marks the venue's main map. */
@JsonClass(generateAdapter = true, generator = "committed")
data class Te2MapInfo(val mapId: String, val versions: List<Te2MapInfoVersion>, val default: Boolean)

@JsonClass(generateAdapter = true)
data class Te2MapInfoVersion(val version: Int, val isActive: Boolean)
