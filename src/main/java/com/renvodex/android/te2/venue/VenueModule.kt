/*
 * Keeps one process-wide notion of the current venue: the selected id and the last fetched Venue,
 * loaded through a VenueDataManager backed by a VenueCache. initialize must run before instance or
 * getInstance is read. start seeds the current id from the configured venue. setCurrentVenueId and
 * getCurrentVenue fetch the venue, cache it and post it to the LiveData returned by
 * onVenueInitialized. The summer-mode accessors read keys from the current venue's "wlaSummerMode"
 * detail map.
 */
package com.renvodex.android.te2.venue

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.model.VenueDetail

class VenueModule private constructor(private val config: VenueModuleConfig, context: Context) {
    private var currentVenueId: String? = null
    private var currentVenue: Venue? = null

    private val networkManager = VenueDataManager(context, config, VenueCache(context, config))

    suspend fun start(venueIds: List<String>): List<Venue> {
        val startVenueId = config.baseSettings.venueId
        initVenue(startVenueId)
        return getVenues(venueIds)
    }

    suspend fun start(): Venue? {
        return initVenue(config.baseSettings.venueId)
    }

    /**
     * Brand-level and empty ids return null without a fetch. currentVenueId is still set, but
     * currentVenue is never stored and nothing is posted, unlike setCurrentVenueId.
     */
    private suspend fun initVenue(venueId: String): Venue? {
        currentVenueId = venueId
        when {
            config.baseSettings.brandLevelIds.contains(venueId) -> {
                return null
            }
            config.isVenueFetchable(venueId) -> {
                return getVenueById(venueId)
            }
            else -> return null
        }
    }


    suspend fun setCurrentVenueId(venueId: String): Venue? {
        currentVenueId = venueId

        val venue = if (!config.isVenueFetchable(venueId)) {
            null
        } else {
            getVenueById(venueId)
        }
        // A null venue leaves the old currentVenue in place; its id no longer matches
        // currentVenueId, so getCurrentVenue will not return it.
        setCurrentVenue(venue)
        return venue
    }

    private val venueInitializedLiveData = MutableLiveData<Venue>()

    /**
     * A null venue is ignored, so a failed fetch never clears cached state or notifies observers;
     * postValue allows calls from background threads.
     */
    private fun setCurrentVenue(venue: Venue?) {
        if (venue == null) {
            return
        }
        currentVenue = venue
        currentVenueId = venue.id
        venueInitializedLiveData.postValue(venue)
    }

    /**
     * The cached venue is reused only while its id equals currentVenueId. With no id set yet, it
     * falls back to the configured venueId and fetches.
     */
    suspend fun getCurrentVenue(): Venue? {
        val venue = currentVenue
        if (venue != null && venue.id == currentVenueId) {
            return currentVenue
        }
        val venueId = currentVenueId ?: config.baseSettings.venueId
        if (!config.isVenueFetchable(venueId)) {
            return null
        }
        val currentVenue = getVenueById(venueId)
        if (currentVenue != null) {
            setCurrentVenue(currentVenue)
        }
        return currentVenue
    }

    suspend fun getVenueById(venueId: String): Venue? {
        return networkManager.requestVenueById(venueId)
    }

    private suspend fun getVenues(venueList: List<String>): List<Venue> {
        return networkManager.requestVenueList(venueList).filterNotNull()
    }

    /**
     * Throws both when the venue cannot be fetched and when no detail has that id; null entries in
     * details are skipped.
     */
    @Throws(IllegalAccessException::class)
    suspend fun getVenueDetail(venueId: String, detailKey: String): VenueDetail {
        val venue = getVenueById(venueId)
        venue?.details?.let {
            for (detail in it) {
                if (detail?.id == detailKey) {
                    return detail
                }
            }
        }
        throw IllegalAccessException("$VENUE_DETAIL_ERROR$detailKey")
    }

    fun onVenueInitialized(): LiveData<Venue> {
        return venueInitializedLiveData
    }

    fun getBaseUrl(): String {
        return config.baseSettings.baseUrl
    }

    private suspend fun getCurrentVenueDetailOrNull(detailKey: String): VenueDetail? {
        val currentVenue = getCurrentVenue() ?: return null
        return currentVenue.details?.firstOrNull { it?.id == detailKey }
    }

    private suspend fun getCurrentVenueWlaSummerModeMap(): Map<*, *>? {
        val venueDetail = getCurrentVenueDetailOrNull("wlaSummerMode")
        // Returns null when the detail is missing or its value is not a map.
        return venueDetail?.value as? Map<*, *>
    }

    suspend fun isVenueSummerMode(): Boolean? {
        return getCurrentVenueWlaSummerModeMap()?.get("summerMode") as? Boolean
    }

    suspend fun getActivitiesSort(): List<String>? {
        // The cast checks only that the value is a List; its element types are not verified.
        @Suppress("UNCHECKED_CAST")
        return getCurrentVenueWlaSummerModeMap()?.get("activitiesSort") as? List<String>
    }

    suspend fun getSummerSNOAA(): String? {
        return getCurrentVenueWlaSummerModeMap()?.get("summerSNOAA") as? String
    }

    companion object {
        private const val VENUE_DETAIL_ERROR = "VenueModule : Venue detail not found for key : "

        /**
         * The Java getter is named instance(); reading it before initialize throws
         * UninitializedPropertyAccessException.
         */
        @get:JvmName("instance")
        lateinit var instance: VenueModule
            private set

        /**
         * Each call replaces the instance, so earlier current-venue state and its LiveData stay
         * with the old object.
         */
        fun initialize(config: VenueModuleConfig, context: Context) {
            instance = VenueModule(config, context)
        }

        @JvmStatic
        fun getInstance(): VenueModule {
            return instance
        }
    }
}
