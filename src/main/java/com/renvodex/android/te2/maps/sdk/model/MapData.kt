package com.renvodex.android.te2.maps.sdk.model

/** The active version of a venue's map and its image. */
data class MapData(val id: String, val image: Image, val version: Int)

/** The main map of a venue. */
data class DefaultMapInfo(val venueId: String, val mapInfo: Te2MapInfo)
