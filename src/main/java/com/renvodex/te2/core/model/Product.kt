package com.renvodex.te2.core.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/** A product of a POI or of the store; purchaseLink opens its web shop page. */
@JsonClass(generateAdapter = true)
@Parcelize
data class Product(
    var id: String? = null,
    var label: String = "",
    var title: String? = null,
    var description: String? = null,
    var price: String? = null,
    var purchaseLink: String? = null,
    var type: String? = null
) : Parcelable
