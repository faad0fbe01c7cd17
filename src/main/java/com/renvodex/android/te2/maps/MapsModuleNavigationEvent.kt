/*
 * Lists the requests the map screens can send to the app's navigation as one sealed hierarchy, so
 * a when over it can cover every case. Requests that must be handled once are wrapped in Event,
 * while the plain data classes carry ids or modal data. The two tooltip events that take Unit
 * carry nothing beyond their type.
 */
package com.renvodex.android.te2.maps

import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.VQManagementDialogConfig

/** What the map screens ask the app's navigation to do. */
sealed class MapsModuleNavigationEvent {
    /**
     * A single object, since this request carries no data.
     */
    object OnGoToAccountSelected : MapsModuleNavigationEvent()
    data class OnFastTrackSelected(val rideId: String) : MapsModuleNavigationEvent()
    /** The POI and whether the park's queueing system is open. */
    data class OnPoiItemSelected(val event: Event<Pair<Poi, Boolean>>) : MapsModuleNavigationEvent()
    data class OnVirtualQueueReserveClicked(val event: Event<VQManagementDialogConfig>) : MapsModuleNavigationEvent()
    data class OnHybridPurchaseUpgradesClicked(val rideId: String) : MapsModuleNavigationEvent()
    data class OnHybridPurchaseUpgradesClickedOrReserve(val rideId: String) : MapsModuleNavigationEvent()
    data class OnVirtualQueueWaitTimeToolTipClicked(val unit: Unit) : MapsModuleNavigationEvent()
    /**
     * poi and queueingPoiId may be null here, unlike the hybrid variant below, whose queueing ride
     * id is never null.
     */
    data class OnVirtualQueueActivateToolTipClicked(
        val activateSessionModalDTO: List<ActivateSessionModalDTO>,
        val poi: Poi?,
        val queueingPoiId: String?
    ) : MapsModuleNavigationEvent()
    data class OnHybridVirtualQueueActivateToolTipClicked(
        val activateSessionModalDTO: List<ActivateSessionModalDTO>,
        val queueingPoiId: String
    ) : MapsModuleNavigationEvent()
    data class OnVirtualQueueCancelToolTipClicked(val basicModalDTO: BasicModalDTO) : MapsModuleNavigationEvent()
    data class OnSingInToolTipClicked(val unit: Unit) : MapsModuleNavigationEvent()
    /** The event id, and whether the event detail shows more. */
    data class OnPoiAssociatedEventClicked(val event: Event<String>, val isShowMore: Boolean) : MapsModuleNavigationEvent()
    /** The event's and the POI's names, for analytics. */
    data class ReportPoiAssociatedEventClicked(val event: Event<Pair<String, String>>) : MapsModuleNavigationEvent()
    /**
     * Carries the wanted visibility of the app's bottom navigation.
     */
    data class ShouldShowBottomNavigation(val shouldShow: Boolean) : MapsModuleNavigationEvent()
}
