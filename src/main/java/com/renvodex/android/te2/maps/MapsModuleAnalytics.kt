package com.renvodex.android.te2.maps

import com.renvodex.te2.core.model.Poi

/** The analytics the app records for the map screens. */
interface MapsModuleAnalytics {
    fun onPoiWalkingPath(poi: Poi)
}
