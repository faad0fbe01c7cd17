/*
 * Holds the maps module's settings, callbacks and services, and owns a MapsModuleCache2 that is
 * built from this object.
 */
package com.renvodex.android.te2.maps.dataprovider

import com.renvodex.android.te2.maps.MapsModuleAnalytics
import com.renvodex.android.te2.maps.sdk.MapDataManager
import com.renvodex.android.te2.maps.sdk.MapSessionImpl
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.BaseModuleConfig

/**
 * Because this is a data class, equals, hashCode and copy use only the constructor parameters, so
 * the cache, session, data manager and baseSettings are left out of them.
 */
data class MapsModuleConfig(
    val baseModuleSettings: BaseModuleConfig,
    var analytics: MapsModuleAnalytics,
    var mapsModuleInteractor: MapsModuleInteractor,
    var isWaitTimesEnabled: Boolean = false,
    var isAnonymousRWTGated: Boolean = false,
    var defaultMapId: String,
    var defaultMapVersion: Int = 0,
    var venuesMapIdAndMapVersion: Map<String, Pair<String, Int>>,
    val authManager: AuthManager,
    val authToken: String?,
    val isFastTrackEnabled: Boolean,
    val isAdvancedPoiSortingEnabled: Boolean,
    val trailMapConfig: String,
    val hideFastTrackWaitTimes: Boolean,
    val mapSearchByTitle: Boolean,
    val isMapEnabledByVenueId: (venueId: String) -> Boolean
) {

    /**
     * Returns true whatever the other fields hold.
     */
    fun isCacheData(): Boolean {
        return true
    }

    /**
     * Reading mapSession or mapDataManager before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapSession: MapSessionImpl

    lateinit var mapDataManager: MapDataManager

    // Replacing the settings rebuilds the cache so it reflects the new configuration.
    var baseSettings: BaseModuleConfig = baseModuleSettings
        set(value) {
            field = value
            // The declared initial value bypasses this setter, so only later assignments rebuild
            // the cache.
            mapsModuleCache2 = MapsModuleCache2(this)
        }

    /**
     * Built while the constructor runs, after baseSettings is set but before mapSession and
     * mapDataManager can be assigned.
     */
    var mapsModuleCache2: MapsModuleCache2 = MapsModuleCache2(this)
}
