package com.renvodex.android.te2.messages.commerce.model

/** An offer of the commerce API: its id, its code to redeem and its fine print. */
class OfferResponse(
    val id: String? = null,
    val barcode: Barcode? = null,
    val finePrint: String? = null
)
