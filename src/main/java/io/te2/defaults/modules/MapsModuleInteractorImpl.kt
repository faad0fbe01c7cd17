package io.te2.defaults.modules

import com.renvodex.android.te2.maps.dataprovider.MapsModuleInteractor
import com.renvodex.te2.core.model.Venue

/** Gives the maps module the current venue. */
class MapsModuleInteractorImpl : MapsModuleInteractor {
    override suspend fun fetchVenueInfo(): Venue? = VenueModuleInteractor.getCurrentVenue()
}
