/*
 * Stores each venue's event list through a CacheManager, keyed by venue id plus "events". It also
 * records a TTL per key in a concurrent map. A positive TTL passed to cacheEvents becomes the
 * default for later calls. A non-positive TTL falls back to that default or to the configured
 * value.
 */
package com.renvodex.android.te2.events.dataprovider

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import com.renvodex.te2.core.model.Event
import java.util.concurrent.ConcurrentHashMap

class EventsModuleCache(config: EventsModuleConfig) {

    private var eventsCacheManager: CacheManager<List<Event>>? = null

    // Falls back to the configured default TTL while no explicit TTL has been set
    private var eventsTtl = 0L
        get() {
            // If the configured default is missing, the field stays 0, so the map is read again on
            // the next access.
            if (field == 0.toLong()) field =
                cacheConfiguration!!.defaultTtlValues[ID_EVENTS] ?: 0
            return field
        }

    private var currentVenue: String?
    private val context: Context
    private val cacheConfiguration: CacheConfiguration?
    private val ttlMap: MutableMap<String, Long> = ConcurrentHashMap()

    init {
        currentVenue = config.baseSettings.venueId
        context = config.baseSettings.application
        cacheConfiguration = config.baseSettings.cacheConfiguration
        initializeCacheManagers()
    }

    /**
     * For venue "v12" the key is "v12events". If currentVenue is null, this throws.
     */
    private val eventsKey: String
        get() = currentVenue!! + ID_EVENTS

    fun setCurrentVenue(venue: String) {
        currentVenue = venue
    }

    internal fun initializeCacheManagers() {
        eventsCacheManager = CacheManager(
            context,
            cacheConfiguration!!,
            "event_module_cache",
            object : TypeToken<List<Event>>() {}.type
        )
    }

    /**
     * For example, cacheEvents(list, 600) sets the TTL to 600. A later call with ttl 0 then
     * records 600 and not the configured default.
     */
    suspend fun cacheEvents(events: List<Event>, ttl: Long) {
        eventsCacheManager!!.storeAsync(eventsKey, events)
        if (ttl > 0) {
            eventsTtl = ttl
            ttlMap[eventsKey] = ttl
        } else {
            ttlMap[eventsKey] = eventsTtl
        }
    }

    companion object {
        private val ID_EVENTS = "events"
    }
}
