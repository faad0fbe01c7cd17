package com.renvodex.android.te2.maps.dataprovider

/** The venue map to show: its id and version, and the url of its image. */
data class MapInfo(val id: String?, val venueId: String, val version: Int, val url: String?)
