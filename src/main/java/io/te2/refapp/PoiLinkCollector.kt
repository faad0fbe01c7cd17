/*
 * Feeds the home venue POI link click flow into PoiLinkFlowCollector, bound to the same activity.
 */
package io.te2.refapp

class PoiLinkCollector(private val activity: NavigationActivity) {
    suspend fun start() {
        activity.mHomeVenueViewModel.poiLinkClickedStateFlow
            .collect(PoiLinkFlowCollector(activity))
    }
}
