package com.renvodex.android.te2.maps.view

/** Where the venue map's preview and full images are (file, asset or web urls). */
data class MapUrls(val previewUrl: String?, val mapUrl: String? = null, val mapImageUri: String? = mapUrl) {
    val mapImageUrl: String?
        get() = mapImageUri
    val mapImagePreviewUrl: String?
        get() = previewUrl
}

/** Whether the map image and the POIs have loaded. */
data class MapLoadingState(val isMapReady: Boolean, val arePoisReady: Boolean)

/** A trail map: its image's name (or url), a title, and the uri of its image once saved. */
data class TrailMap(val imageName: String, val name: String? = null, var imageUri: String? = null)

/** The trail maps that the app ships (maps/json/<venueId>/trailmaps.json). */
data class TrailMapResponse(val trailMaps: List<TrailMap> = emptyList())
