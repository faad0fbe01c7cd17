/*
 * PoiModule takes its venue, starting sign-in state and wait-time flags from these settings.
 */
package io.te2.poi

import com.renvodex.te2.core.network.BaseModuleConfig

data class PoiModuleConfig(
    val baseModuleConfig: BaseModuleConfig,
    val isUserSignedIn: Boolean,
    val isFastTrackEnabled: Boolean,
    val isRideWaitTimesEnabled: Boolean,
    val hideFastTrackWaitTimes: Boolean
)
