package io.te2.defaults.modules

import com.renvodex.android.te2.events.dataprovider.EventsModuleInteractor
import com.renvodex.te2.core.model.Venue
import io.te2.defaults.BaseApplication

/** Gives the events module the current venue and whether the app is a theme park's. */
class EventModuleInteractorImpl : EventsModuleInteractor {
    override suspend fun fetchVenueInfo(): Venue? = VenueModuleInteractor.getCurrentVenue()

    override fun checkIsThemePark(): Boolean = BaseApplication.instance.defaultsModuleConfig.isThemePark
}
