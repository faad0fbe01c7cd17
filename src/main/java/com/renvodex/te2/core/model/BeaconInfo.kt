package com.renvodex.te2.core.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/** An iBeacon identity. Regions are built from proximityUUID and major. */
@JsonClass(generateAdapter = true)
@Parcelize
data class BeaconInfo(
    var proximityUUID: String = "",
    var major: Int = 0,
    var minor: Int = 0
) : Parcelable {
    /** The venue whose beacon this is (multi-venue monitoring). */
    var id: String? = null
    /** A POI beacon outside the venue: seeing it doesn't mean the user entered the venue. */
    var isOutOfVenue: Boolean = false

    fun uniqueId(): String = "$proximityUUID:$major"
}
