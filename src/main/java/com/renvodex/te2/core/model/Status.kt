package com.renvodex.te2.core.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/** The live status of a POI: waitTime in minutes, -1 when there is none. */
@JsonClass(generateAdapter = true)
@Parcelize
data class Status(
    var waitTime: Int = -1,
    var lastChanged: String? = null
) : Parcelable
