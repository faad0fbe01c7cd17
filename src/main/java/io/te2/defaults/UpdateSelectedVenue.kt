package io.te2.defaults

import com.renvodex.android.te2.venue.VenueModule

/**
 * Makes [venueId] the venue module's current venue, which the modules that follow the venue read.
 * An empty id (no venue chosen) changes nothing.
 */
internal suspend fun updateSelectedVenue(venueId: String, application: BaseApplication) {
    if (venueId.isEmpty()) return
    VenueModule.getInstance().setCurrentVenueId(venueId)
}
