package com.renvodex.android.te2.maps.dataprovider

import com.renvodex.te2.core.model.Venue

/** What the maps module asks of the app. */
interface MapsModuleInteractor {
    suspend fun fetchVenueInfo(): Venue?
}
