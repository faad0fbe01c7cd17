package com.renvodex.te2.core.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/** An iBeacon identity. Regions are built from proximityUUID and major. */
@JsonClass(generateAdapter = true)
@Parcelize
data class BeaconInfo(
    var proximityUUID: String? = null,
    var major: Int = 0,
    var minor: Int = 0
) : Parcelable {

    fun uniqueId(): String = "$proximityUUID:$major"
}
