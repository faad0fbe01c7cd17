/*
 * A titled menu whose products come in groups; Moshi reads it from JSON and Parcelize makes it
 * parcelable.
 */
package com.renvodex.te2.core.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Menu(
    var title: String? = null,
    var productSelections: List<ProductSelection>? = null
) : Parcelable
