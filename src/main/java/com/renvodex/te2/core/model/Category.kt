package com.renvodex.te2.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A map category: its POIs and its child categories. */
@Parcelize
data class Category(
    var id: String? = null,
    var label: String? = null,
    var parent: String? = null,
    var icon: Icon? = null,
    var pois: List<Poi>? = null,
    var children: List<Category>? = null
) : Parcelable
