package com.renvodex.te2.core.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The ids a POI has in other systems. Poi and PointOfInterestResult name it Map (imported under
 * that name), which cannot be declared in this package beside kotlin's Map.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class IdMap(
    var mapId: String? = null
) : Parcelable
