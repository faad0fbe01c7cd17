package io.te2.poi.util

import com.renvodex.te2.core.model.Poi

/** The POI list's wait-time rules, the same as the map's (com.renvodex.android.te2.maps.util.WaitTimeUtils). */
object WaitTimeUtils {
    fun updateWaitTimeInformation(poi: Poi, shouldShowWaitTimes: Boolean): Poi =
        com.renvodex.android.te2.maps.util.WaitTimeUtils.updateWaitTimeInformation(poi, shouldShowWaitTimes)
}
