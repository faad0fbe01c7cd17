/*
 * Resolves venues by id through three layers in order: an in-memory map, the persistent
 * VenueCache, then the web service. A web result is passed to VenueCache with its response
 * headers, so the server's TTL governs how long it is reused. Each access to the in-memory map
 * takes the manager's lock, but the lock is released between the lookup and the fetch. Two
 * concurrent requests for the same id can therefore both miss and both fetch.
 */
package com.renvodex.android.te2.venue

import android.content.Context
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.te2.core.model.Venue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VenueDataManager internal constructor(context: Context, config: VenueModuleConfig, private val cacheManager: VenueCache) {
    /**
     * Touched only inside synchronized(this@VenueDataManager); a null value counts as a miss.
     */
    private var venueRequestsMap: HashMap<String?, Venue?> = HashMap<String?, Venue?>()

    private val webService = VenueWebService(context, config.baseSettings.baseUrl, config.baseSettings.interceptor)

    suspend fun requestVenueById(venueId: String): Venue? {
        return withContext(Dispatchers.IO) {
            if (synchronized(this@VenueDataManager) { venueRequestsMap[venueId] } != null) {
                return@withContext synchronized(this@VenueDataManager) { venueRequestsMap[venueId] }
            } else {

                // check venue cache
                var checkCached: Venue? = null
                // A failing cache read is printed and treated as a miss, so the web request still
                // runs.
                try {
                    checkCached = cacheManager.getCachedVenue(venueId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (checkCached != null) {
                    synchronized(this@VenueDataManager) { venueRequestsMap[venueId] = checkCached }
                    return@withContext synchronized(this@VenueDataManager) { venueRequestsMap[venueId] }
                } else {

                    // web request
                    val taskSource = TaskCompletionSource<Venue?>()
                    var fetched: Venue? = null
                    try {
                        val venuePair = webService.getVenueInfo(venueId)
                        val venue = venuePair.first
                        val headers = venuePair.second
                        taskSource.setResult(venue)
                        fetched = venue
                        // Runs after fetched is set, so if storing throws, the fetched venue is
                        // still kept in memory and returned.
                        cacheManager.cacheVenue(venueId, venue, headers)
                    } catch (e: Exception) {
                        // trySetResult does nothing if the result was already set before
                        // cacheVenue failed.
                        taskSource.trySetResult(null)
                        e.printStackTrace()
                    }
                    // On failure this stores null, which the check at the top treats as a miss rather than a
                    // cached result.
                    synchronized(this@VenueDataManager) { venueRequestsMap[venueId] = fetched }
                    return@withContext synchronized(this@VenueDataManager) { venueRequestsMap[venueId] }
                }
            }
        }
    }

    /**
     * Requests run one after another; failed ids stay as null in their positions, so ["a","b"]
     * with "b" failing gives [venueA, null].
     */
    suspend fun requestVenueList(venueIds: List<String>): List<Venue?> {
        val venueList = ArrayList<Venue?>()
        for (venueId in venueIds) {
            venueList.add(requestVenueById(venueId))
        }
        return venueList
    }

}
