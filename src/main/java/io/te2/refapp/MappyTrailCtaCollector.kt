/*
 * Feeds the home venue Mappy trail CTA click flow into MappyTrailCtaFlowCollector, bound to the
 * same activity.
 */
package io.te2.refapp

class MappyTrailCtaCollector(private val activity: NavigationActivity) {
    suspend fun start() {
        activity.mHomeVenueViewModel.homeMappyTrailMapCtaClickedStateFlow
            .collect(MappyTrailCtaFlowCollector(activity))
    }
}
