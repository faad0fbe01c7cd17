package com.renvodex.android.te2.maps.poi

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.util.Pair
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import com.solleto.queueing.dto.QueueingPoi

/** A POI as the map draws it: its marker, and its bitmap while highlighted. */
class MapPoiWrapper(val poi: Poi) {
    /** The marker's cache key and drawable. */
    var drawable: Pair<String?, Drawable?>? = null
    var highlightedBitmap: Bitmap? = null
}

/** A venue's categories and POIs, and whether they may be cached (false for the app's own fallback data). */
data class CategoriesPoisPair(
    val categoryList: List<Category>?,
    val poiList: List<Poi>?,
    val shouldBeCached: Boolean = true
)

/** An active reservation to show on the POI's CTA. */
data class ActiveReservationCTAPoi(
    val enterTime: String,
    val useByTime: String?,
    val queueingStateOnHold: Boolean,
    val queueingPoi: QueueingPoi?,
    val isCancellable: Boolean = true
)
