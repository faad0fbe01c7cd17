/*
 * A labelled url that Moshi reads from JSON and that can be passed between Android components as a
 * Parcelable.
 */
package com.renvodex.te2.core.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ExternalLink(
    var label: String? = null,
    var url: String? = null
) : Parcelable
