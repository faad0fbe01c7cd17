/*
 * Keeps each venue's info links and module lists in two persistent caches, stored under keys made
 * of the current venue id plus a fixed suffix. Reads check ttlMap first: if no TTL is registered
 * for the key yet, a read only registers one and returns null, so it misses even when data is
 * stored. Writes load the stored map, replace the current venue's entry, store the map back and
 * record the TTL that later reads pass to retrieve. Changing the venue rebuilds both managers.
 * venueId must be non-null before any read or write.
 */
package com.renvodex.android.te2.infos.dataprovider

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import com.renvodex.te2.core.model.Link
import com.renvodex.te2.core.model.Module
import java.util.concurrent.ConcurrentHashMap

class InfoModuleCache(private val config: InfoModuleConfig) {

    private var venueId: String? = config.baseSettings.venueId
    private val context: Context = config.baseSettings.application
    private val cacheConfiguration: CacheConfiguration? = config.baseSettings.cacheConfiguration
    private val ID_INFO_LINKS = "info_links"
    private val ID_INFO_MODULES = "info_modules"

    /**
     * Maps a cache key to the TTL passed to retrieve; whether a key is present decides if a read
     * may hit at all.
     */
    private val ttlMap: MutableMap<String, Long> = ConcurrentHashMap()

    /**
     * Zero means unset, so getLinksTtl falls back to the configured default.
     */
    private var linksTtl: Long = 0
    private var linkCacheManager: CacheManager<Map<String, List<Link>>>? = null

    private var modulesTtl: Long = 0
    private var moduleCacheManager: CacheManager<Map<String, Map<String, List<Module>>>>? = null


    init {
        initializeCacheManagers()
    }

    fun setVenueId(venueId: String) {
        this.venueId = venueId
        initializeCacheManagers()
    }

    /**
     * Both managers share one configuration, and the non-null assertion on the first call throws
     * if it is null. The TypeTokens keep the nested generic types for Gson when stored maps are
     * read back.
     */
    private fun initializeCacheManagers() {
        val linksToken = object : TypeToken<Map<String, List<Link>>>() {}.type
        linkCacheManager = CacheManager(context, cacheConfiguration!!, ID_INFO_LINKS, linksToken)
        val modulesToken = object : TypeToken<Map<String, Map<String, List<Module>>>>() {}.type
        moduleCacheManager = CacheManager(context, cacheConfiguration, ID_INFO_MODULES, modulesToken)
    }

    /**
     * Scans the venue's links and returns the first with a matching id, or null when nothing
     * matches or nothing is cached.
     */
    suspend fun getCachedLink(id: String): Link? {
        val links = getCachedLinks()
        if (links != null && links.isNotEmpty()) {
            for (link in links) {
                if (link.id == id) {
                    return link
                }
            }
        }
        return null
    }

    suspend fun getCachedModulesListAsync(moduleSetId: String): List<Module>? {
        var modulesList: List<Module>
        if (ttlMap.containsKey(getModulesKey())) {
            val ttl = ttlMap[getModulesKey()] ?: 0L
            val modulesMap = moduleCacheManager!!.retrieve(getModulesKey(), ttl)
            // A missing venue or module set gives an empty list, so null is returned only on the
            // unregistered-key path.
            modulesList = modulesMap?.get(venueId)?.get(moduleSetId) ?: emptyList()
        } else {
            // First access only registers the TTL for this key
            ttlMap[getModulesKey()] = modulesTtl
            return null
        }
        return modulesList
    }

    private suspend fun getCachedLinks(): List<Link>? {
        var links: List<Link>
        if (ttlMap.containsKey(getLinksKey())) {
            val ttl = ttlMap[getLinksKey()] ?: 0L
            val manager = linkCacheManager ?: return null
            val resultMap = manager.retrieve(getLinksKey(), ttl)
            links = resultMap?.get(venueId) ?: emptyList()
        } else {
            // First access only registers the TTL for this key
            ttlMap[getLinksKey()] = linksTtl
            return null
        }
        return links
    }

    /**
     * For venue "v1" this yields "v1info_links".
     */
    private fun getLinksKey(): String = venueId!! + ID_INFO_LINKS

    private fun getModulesKey(): String = venueId!! + ID_INFO_MODULES

    suspend fun cacheLinkAsync(link: Link, ttl: Long) {
        val manager = linkCacheManager
        if (manager != null) {
            var list: MutableList<Link> = mutableListOf()
            val ttls = ttlMap[getLinksKey()] ?: 0L
            val map = manager.retrieve(getLinksKey(), ttls)?.toMutableMap() ?: mutableMapOf()
            // Taken together with the steps below, an equal link already in the list is moved to
            // the end and a new one is appended, leaving one copy.
            if (map.containsKey(venueId)) {
                map[venueId]?.let { list = it.toMutableList() }
                if (!list.contains(link)) {
                    list.add(link)
                }
                map.remove(venueId)
            }
            if (list.contains(link)) {
                list.remove(link)
            }
            list.add(link)
            venueId?.let { map[it] = list }
            manager.storeAsync(getLinksKey(), map)
        }

        // A positive TTL also becomes linksTtl. Otherwise the key gets the stored or configured
        // default.
        if (ttl > 0) {
            linksTtl = ttl
            ttlMap[getLinksKey()] = ttl
        } else {
            ttlMap[getLinksKey()] = getLinksTtl()
        }
    }

    suspend fun cacheModulesAsync(moduleSetId: String, modules: List<Module>, ttl: Long) {
        // A zero TTL also clears linksTtl, so the next link write without a TTL reloads that
        // default.
        if (ttl == 0L) linksTtl = 0L
        modulesTtl = ttl

        val manager = moduleCacheManager
        if (manager != null) {
            val ttls = ttlMap[getModulesKey()] ?: 0L
            val map = manager.retrieve(getModulesKey(), ttls)?.toMutableMap() ?: mutableMapOf()
            val modulesMap: MutableMap<String, List<Module>> = mutableMapOf()
            modulesMap[moduleSetId] = modules
            // Other module sets for the venue are kept, and only moduleSetId is replaced.
            if (map.containsKey(venueId)) {
                val venueModules = map[venueId]?.toMutableMap()
                if (venueModules != null && venueModules.containsKey(moduleSetId)) {
                    venueModules.remove(moduleSetId)
                }
                venueModules?.put(moduleSetId, modules)
                if (venueModules != null) {
                    venueId?.let { map[it] = venueModules }
                }
            } else {
                venueId?.let { map[it] = modulesMap }
            }
            manager.storeAsync(getModulesKey(), map)
        }

        if (ttl > 0) {
            modulesTtl = ttl
            ttlMap[getModulesKey()] = ttl
        } else {
            ttlMap[getModulesKey()] = getModulesTtl()
        }
    }

    /**
     * Loads the configured default for "info_links" on demand, or 0 if none is set. Because 0
     * counts as unset, the lookup repeats on each call until it yields a nonzero value.
     */
    private fun getLinksTtl(): Long {
        if (linksTtl == 0L) {
            linksTtl = cacheConfiguration!!.defaultTtlValues[ID_INFO_LINKS] ?: 0L
        }
        return linksTtl
    }

    /**
     * Same on-demand default as getLinksTtl, for the "info_modules" entry.
     */
    private fun getModulesTtl(): Long {
        if (modulesTtl == 0L) {
            modulesTtl = cacheConfiguration!!.defaultTtlValues[ID_INFO_MODULES] ?: 0L
        }
        return modulesTtl
    }
}
