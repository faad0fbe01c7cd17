/*
 * Feeds the home venue stats CTA click flow into StatsCtaFlowCollector, bound to the same
 * activity.
 */
package io.te2.refapp

class StatsCtaCollector(private val activity: NavigationActivity) {
    suspend fun start() {
        activity.mHomeVenueViewModel.statsCtaClickedStateFlow
            .collect(StatsCtaFlowCollector(activity))
    }
}
