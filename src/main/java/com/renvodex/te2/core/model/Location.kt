package com.renvodex.te2.core.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/** A geographic point. */
@JsonClass(generateAdapter = true)
@Parcelize
data class Location(
    var lat: Double = 0.0,
    var lon: Double = 0.0
) : Parcelable
