package io.te2.defaults.modules

import com.renvodex.android.te2.venue.VenueModule
import com.renvodex.te2.core.model.Venue

/** The venue module's venues for the other modules' interactors; a venue that can't be had throws. */
object VenueModuleInteractor {
    suspend fun getCurrentVenue(): Venue =
        VenueModule.getInstance().getCurrentVenue() ?: throw IllegalStateException("no current venue")

    suspend fun getVenueById(venueId: String): Venue =
        VenueModule.getInstance().getVenueById(venueId) ?: throw IllegalStateException("no venue $venueId")
}
