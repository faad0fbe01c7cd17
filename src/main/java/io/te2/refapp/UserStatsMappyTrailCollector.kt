/*
 * Feeds the user stats Mappy trail CTA click flow into UserStatsMappyTrailFlowCollector; a null
 * view model or flow skips collecting.
 */
package io.te2.refapp

class UserStatsMappyTrailCollector(private val activity: NavigationActivity) {
    suspend fun start() {
        activity.userStatsViewModel?.run {
            homeMappyTrailMapCtaClickedStateFlow?.collect(UserStatsMappyTrailFlowCollector(activity))
        }
    }
}
