/*
 * Feeds the home venue season pass CTA click flow into a SeasonPassHomeCardCollector bound to the
 * same activity.
 */
package io.te2.refapp

class SeasonPassCtaCollector(private val activity: NavigationActivity) {
    suspend fun start() {
        activity.mHomeVenueViewModel.homeSeasonPassCtaClickedStateFlow
            .collect(SeasonPassHomeCardCollector(activity))
    }
}
