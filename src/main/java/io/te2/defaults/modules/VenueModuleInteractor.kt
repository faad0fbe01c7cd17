package io.te2.defaults.modules

import com.renvodex.android.te2.venue.VenueModule
import com.renvodex.te2.core.model.Venue

/** The venue module's venues for the other modules' interactors; null for a venue that can't be had. */
object VenueModuleInteractor {
    suspend fun getCurrentVenue(): Venue? = VenueModule.getInstance().getCurrentVenue()

    suspend fun getVenueById(venueId: String): Venue? = VenueModule.getInstance().getVenueById(venueId)
}
