package com.renvodex.te2.core.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/** A point on a map image, as fractions of its width (x) and height (y). */
@JsonClass(generateAdapter = true)
@Parcelize
data class Position(
    var x: Double = 0.0,
    var y: Double = 0.0
) : Parcelable
