package com.renvodex.te2.core.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/** A way a POI can be located (beacon, gps ...). */
@JsonClass(generateAdapter = true)
@Parcelize
data class LocationTechnology(
    var type: String? = null
) : Parcelable
