package com.renvodex.android.te2.events.dataprovider

import com.renvodex.te2.core.model.Venue

/** What the events data provider answers for the events module: the venue and its kind. */
interface EventsModuleInteractor {
    suspend fun fetchVenueInfo(): Venue?
    fun checkIsThemePark(): Boolean
}
