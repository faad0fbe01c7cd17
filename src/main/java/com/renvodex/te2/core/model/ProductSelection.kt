package com.renvodex.te2.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A titled group of a menu's products. */
@Parcelize
data class ProductSelection(
    var title: String? = null,
    var products: List<Product>? = null
) : Parcelable
