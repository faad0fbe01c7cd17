/*
 * Holds the POI list module's single instance: create builds it and stores it in the companion,
 * and getInstance hands it back, throwing until create has run. Building it posts the config's
 * sign-in flag to PoiModuleRepository and seeds a PoiDataProvider with the config's venue id. The
 * app then sets the data bridge, venue, sign-in and gating flags through the setters.
 * PoiDataProvider and PoiModuleRepository reach the bridge through getInstance and get null or
 * false while no bridge is set.
 */
package io.te2.poi

import com.renvodex.te2.core.model.Category
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoiInfo
import kotlinx.coroutines.flow.StateFlow

/** The POI list module: its settings, the user's sign-in state and the app's data bridge. */
class PoiModule private constructor(val config: PoiModuleConfig) {

    /** Data that the app hands to the module. */
    interface PoiModuleDataBridge {
        suspend fun fetchCategories(): List<Category>
        suspend fun getAllPois(): QueueingPoiInfo?
        suspend fun getAllEventInfo(): StateFlow<QueueingGuestEventInfo>
        suspend fun isParkSystemOpen(): Boolean
    }

    companion object {
        /**
         * Each create call replaces the stored instance, so getInstance returns the module made
         * last.
         */
        private var instance: PoiModule? = null

        @JvmStatic
        fun create(config: PoiModuleConfig): PoiModule = PoiModule(config).also { instance = it }

        @JvmStatic
        fun getInstance(): PoiModule = instance ?: error("Must call 'create' first!")
    }

    var dataBridge: PoiModuleDataBridge? = null
        private set

    /**
     * Built once; setVenueId changes its venue in place, so anyone holding this provider sees the
     * new venue.
     */
    val poiDataProvider = PoiDataProvider(config.baseModuleConfig.venueId)

    var isAnonymousRWTGated = false
        private set
    var isLocationRWTGated = false
        private set
    /**
     * Read through to the config on each access; the config's values are vals, so these never
     * change after creation.
     */
    val isRideWaitTimesEnabled: Boolean
        get() = config.isRideWaitTimesEnabled
    val hideFastTrackWaitTimes: Boolean
        get() = config.hideFastTrackWaitTimes

    init {
        // postValue sets the value later on the main thread, so userSignedIn.value read right
        // after create may still show the old value.
        PoiModuleRepository.userSignedIn.postValue(config.isUserSignedIn)
    }

    fun setDataBridge(bridge: PoiModuleDataBridge) {
        dataBridge = bridge
    }

    fun setVenueId(venueId: String) {
        poiDataProvider.currentVenueId = venueId
    }

    fun setUserSignedIn(signedIn: Boolean) {
        PoiModuleRepository.userSignedIn.postValue(signedIn)
    }

    fun setAnonymousRWTGated(gated: Boolean) {
        isAnonymousRWTGated = gated
    }

    fun setLocationRWTGated(gated: Boolean) {
        isLocationRWTGated = gated
    }
}
