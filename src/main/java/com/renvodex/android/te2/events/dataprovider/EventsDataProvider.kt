/*
 * Gives the events module a coroutine scope and its venue state, built from one
 * EventsModuleConfig. At construction it copies settings from the config and creates a web service
 * and a cache. Venue lookups and theme-park checks go to the configured interactor. Changing the
 * venue updates the config, this provider and the cache together, so later cache keys follow the
 * new venue.
 */
package com.renvodex.android.te2.events.dataprovider

import android.content.Context
import com.renvodex.te2.core.api.events.EventRetrofitWebService
import com.renvodex.te2.core.model.Venue
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okhttp3.Interceptor

/**
 * Serves as the entry point for the module to access external data, which is delegated to the
 * interactor provided through the module config.
 */

@Deprecated("")
internal class EventsDataProvider (config: EventsModuleConfig): EventsModuleInteractor, CoroutineScope {
    var config: EventsModuleConfig
        internal set
    private val context: Context
    private var venueId: String
    private var interceptor: Interceptor
    private var mEventRetrofitWebService: EventRetrofitWebService
    private var eventsModuleInteractor: EventsModuleInteractor
    private val daysToFetch: Int
    private var eventsModuleCache: EventsModuleCache
    private val job = Job()
    private var currentVenueTimeZone: TimeZone? = null

    /**
     * Coroutines launched from this scope run on the main dispatcher, and all of them are children
     * of the single job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Reading config.eventsModuleInteractor here throws if that lateinit property was not set
     * before construction.
     */
    init {
        this.config = config
        context = config.baseSettings.application
        venueId = config.baseSettings.venueId
        interceptor = config.baseSettings.interceptor
        mEventRetrofitWebService =
            EventRetrofitWebService(config.baseSettings.baseUrl, interceptor)
        eventsModuleInteractor = config.eventsModuleInteractor
        daysToFetch = config.dayLimit
        eventsModuleCache = EventsModuleCache(config)
    }

    /**
     * All three copies must change together, because the cache builds its keys from its own copy
     * of the venue id.
     */
    fun setCurrentVenue(venueId: String) {
        config.baseSettings.venueId = venueId
        this.venueId = venueId
        eventsModuleCache.setCurrentVenue(venueId)
    }

    fun setCurrentVenueTimeZone(currentVenueTimeZone: TimeZone) {
        this.currentVenueTimeZone = currentVenueTimeZone
    }

    @Deprecated("")
    override suspend fun fetchVenueInfo(): Venue? {
        // Cancellation is rethrown; any other exception from the interactor is printed and turned
        // into null, so callers cannot
        // tell a failed fetch from no venue.
        return try {
            eventsModuleInteractor.fetchVenueInfo()?.apply {
                // java.util.TimeZone returns GMT for an ID it does not recognise, so an unknown
                // zone still produces a value here.
                setCurrentVenueTimeZone(TimeZone.getTimeZone(timeZone)!!)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Deprecated("")
    override fun checkIsThemePark(): Boolean {
        // Unlike fetchVenueInfo, this has no try/catch, so any exception from the interactor
        // reaches the caller.
        return eventsModuleInteractor.checkIsThemePark()
    }
}
