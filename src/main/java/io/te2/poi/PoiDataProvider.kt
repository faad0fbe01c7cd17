package io.te2.poi

/**
 * What the POI list needs from the app: the current venue, the placeholder of POI icons (a
 * drawable resource) and whether the park's queueing system is open.
 */
class PoiDataProvider(var currentVenueId: String) {
    val localPlaceholderDrawable: Int = R.drawable.img_placeholder_poi_marker

    suspend fun isParkSystemOpen(): Boolean = PoiModule.getInstance().dataBridge?.isParkSystemOpen() ?: false
}
