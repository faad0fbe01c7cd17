package com.renvodex.te2.core.model.seasonpasses

/** A saved season pass as other parts see it: its label (description) and barcode, and its holder. */
data class SeasonPassBridge(
    val id: Long,
    val label: String,
    val barcode: String,
    val holderFirstName: String?,
    val holderLastName: String?,
    val expirationDate: java.util.Date? = null
)
