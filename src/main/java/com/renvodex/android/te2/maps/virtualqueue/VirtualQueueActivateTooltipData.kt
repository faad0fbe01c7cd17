/*
 * Bundles activate session modal entries, empty by default, with a queueing POI id and Poi, both
 * null by default.
 */
package com.renvodex.android.te2.maps.virtualqueue

import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.Poi

data class VirtualQueueActivateTooltipData(
    val activateSessionModalDTO: List<ActivateSessionModalDTO> = emptyList(),
    val queueingPoiId: String? = null,
    val poi: Poi? = null,
)
