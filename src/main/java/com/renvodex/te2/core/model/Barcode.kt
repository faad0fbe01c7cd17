package com.renvodex.te2.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A code the user shows to redeem an offer: its label, its data and how it is drawn. */
@Parcelize
class Barcode(
    private val label: String?,
    private val data: String?,
    private val type: Type
) : Parcelable {

    fun label(): String? = label

    fun data(): String? = data

    fun type(): Type = type

    enum class Type {
        TEXT,
        QR,
        QR_CODE,
        CODE_128
    }

    /** The barcode format names the offers API sends. */
    enum class Format {
        TEXT,
        QR_CODE,
        CODE_128
    }
}
