/*
 * Keeps each venue in a persistent cache under its id and remembers how long that entry stays
 * valid. A venue is stored as a one-entry map, and getCachedVenue reads it back with the TTL
 * recorded for that id. The TTL comes from the response headers passed to cacheVenue, or else from
 * the configured default "venue" value.
 */
package com.renvodex.android.te2.venue

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import com.renvodex.te2.core.caching.CacheUtils
import com.renvodex.te2.core.model.Venue
import java.util.concurrent.ConcurrentHashMap

class VenueCache internal constructor(private val context: Context, private val config: VenueModuleConfig) {
    private var cacheConfiguration: CacheConfiguration = config.cacheConfiguration
    private var cacheManager: CacheManager<Map<String, Venue>> = CacheManager<Map<String, Venue>>(context, cacheConfiguration, "venue_module_cache", object : TypeToken<Map<String, Venue>>() {}.type)
    /**
     * TTL per venue id, passed to retrieve; filled on first lookup and replaced on every store.
     */
    private val ttlMap = ConcurrentHashMap<String, Long>()
    /**
     * Zero means the default has not been loaded yet; a header TTL also overwrites it, so later
     * venues without one inherit it.
     */
    private var venueTtl: Long = 0

    /**
     * When the key is absent this returns 0 and tries the configuration again on the next call.
     */
    private fun getVenueTtl(): Long {
        // availability is checked on the module cache configuration, the value is read from the base settings
        if (venueTtl == 0L && cacheConfiguration.defaultTtlValues != null && cacheConfiguration.defaultTtlValues.containsKey(ID_VENUE)) {
            venueTtl = config.baseSettings.cacheConfiguration.defaultTtlValues[ID_VENUE]!!.toLong()
        }
        return venueTtl
    }

    suspend fun getCachedVenue(venueId: String): Venue? {
        // Once set here, an id keeps this TTL until cacheVenue replaces it.
        if (!ttlMap.containsKey(venueId)) {
            ttlMap[venueId] = getVenueTtl()
        }

        val venueMap = cacheManager.retrieve(venueId, ttlMap[venueId]!!)
        return venueMap?.get(venueId)
    }

    suspend fun cacheVenue(venueId: String, venue: Venue, headers: Map<String, String>) {
        // Wrapped in a one-entry map because the cache manager is typed on Map<String, Venue>;
        // getCachedVenue unwraps it by id.
        val venueMap = HashMap<String, Venue>()
        venueMap[venueId] = venue
        cacheManager.storeAsync(venueId, venueMap)

        val ttl = CacheUtils.extractTtl(headers)
        // A zero result from the headers falls back to the default TTL instead of storing zero.
        if (ttl != 0L) {
            ttlMap[venueId] = ttl
            venueTtl = ttl
        } else {
            ttlMap[venueId] = getVenueTtl()
        }

    }

    companion object {
        private const val ID_VENUE = "venue"
    }
}
