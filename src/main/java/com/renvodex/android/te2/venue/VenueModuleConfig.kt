/*
 * Wraps BaseModuleConfig and decides which venue ids may be fetched: only non-empty ids that are
 * not listed as brand-level.
 */
package com.renvodex.android.te2.venue

import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.network.BaseModuleConfig

class VenueModuleConfig(var baseSettings: BaseModuleConfig) {

    val cacheConfiguration: CacheConfiguration
        get() = baseSettings.cacheConfiguration

    fun isVenueFetchable(venueId: String) : Boolean {
        return venueId.isNotEmpty() && !baseSettings.brandLevelIds.contains(venueId)
    }

}
