package com.renvodex.te2.core.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/** A titled group of a menu's products. */
@JsonClass(generateAdapter = true)
@Parcelize
data class ProductSelection(
    var title: String? = null,
    var products: List<Product>? = null
) : Parcelable
